/*
 * Turns JSON response strings from the server into the app's data objects, and builds the JSON
 * arrays sent back when attendance or rubric grades are saved. Each method catches any Exception,
 * prints its stack trace and returns whatever it had built up to that point, so a bad response
 * gives an empty or partly filled result rather than an error. Most parsers read a top-level
 * "Data" array; weeks, report data and report months use their own top-level keys. The two request
 * builders read the saved class-section JSON through Constants.getClassSection and add the active
 * user's id and the school id to every entry. parseListOfEvents appends to the static
 * GalleryFragment.list, so its results build up across calls.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.Context;

import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.entities.Event;
import com.excel.kgteacherapp.entities.Student;
import com.excel.kgteacherapp.gallery.view.GalleryFragment;
import com.excel.kgteacherapp.parent.AssesementReportSectionData;
import com.excel.kgteacherapp.parent.Report;
import com.excel.kgteacherapp.parent.ReportMonths;
import com.excel.kgteacherapp.parent.Students;
import com.excel.kgteacherapp.parent.SyllabusCompletionData;
import com.excel.kgteacherapp.teach.data_classes.Activity;
import com.excel.kgteacherapp.teach.data_classes.ActivitySkill;
import com.excel.kgteacherapp.teach.data_classes.Evidence;
import com.excel.kgteacherapp.teach.data_classes.Grade;
import com.excel.kgteacherapp.teach.data_classes.Rubric;
import com.excel.kgteacherapp.teach.data_classes.SkillGradingSacle;
import com.excel.kgteacherapp.teach.data_classes.SkillsParameter;
import com.excel.kgteacherapp.teach.data_classes.SkillsResource;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.data_classes.Week;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields of its own; the one piece of shared state it writes to
 * is GalleryFragment.list.
 */
public class ParseResponse {

	// parses the response status flag
	public static boolean parseResponseStatus(String values) {
		// Stays false unless a "Status" value is actually read, so an unparsable string and a
		// missing flag both count as failure.
		boolean ResponseStatus = false;
		JSONObject jsonResponse;
		try {
			jsonResponse = new JSONObject(values);
			if (jsonResponse != null) {
				// getJSONObject throws when "Response" is absent, which lands in the catch and
				// returns false; for example {"Response":{"Status":true}} gives true and
				// {"Status":true} gives false.
				JSONObject jresponse = jsonResponse.getJSONObject("Response");
				ResponseStatus = jresponse.optBoolean("Status", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ResponseStatus;
	}

	// parses user data and saves it
	public static void parseUserDetails(String values, Context mContext) {
		JSONObject jsonResponse;
		User user;
		try {
			jsonResponse = new JSONObject(values);
			if (jsonResponse != null) {
				// A missing "Data" object throws here, so no User is built or saved for that
				// response.
				JSONObject jData = jsonResponse.getJSONObject("Data");
				String UserId = jData.optString("UserId", "");
				String FirstName = jData.optString("FirstName", "");
				String MiddleName = jData.optString("MiddleName", "");
				String LastName = jData.optString("LastName", "");
				String UniqueId = jData.optString("UniqueId", "");
				String LoginId = jData.optString("LoginId", "");
				String UserTypeId = jData.optString("UserTypeId", "");
				String UserStatus = jData.optString("UserStatus", "");
				String MobileNo = jData.optString("MobileNo", "");
				String Email = jData.optString("Email", "");
				String FullName = jData.optString("FullName", "");
				String DateOfBirth = jData.optString("DateOfBirth", "");
				String Gender = jData.optString("Gender", "");
				String Occupation = jData.optString("Occupation", "");
				String PresentAddress = jData.optString("PresentAddress", "");
				String PermanentAddress = jData.optString("PermanentAddress",
						"");
				String UserPhotName = jData.optString("UserPhotName", "");
				String PhotoPath = jData.optString("PhotoPath", "");
				String UserFoundAsType = jData.optString("UserFoundAsType", "");

				// The constructor takes its arguments by position, so this order has to match
				// User's parameter list; any field missing from the response arrives as an empty
				// string.
				user = new User(UserId, FirstName, MiddleName, LastName,
						UniqueId, LoginId, UserTypeId, UserStatus, MobileNo,
						Email, FullName, DateOfBirth, Gender, Occupation,
						PresentAddress, PermanentAddress, PhotoPath,
						UserFoundAsType);
				// Saving needs the caller's Context; this runs only when every read above
				// succeeded.
				user.saveUser(mContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// parses list of classes and sections aasigned to teacher
	public static ArrayList<Grade> parseClassSection(String response) {
		// Returned as is when parsing fails, so callers get an empty list, or the grades parsed
		// before the failing entry.
		ArrayList<Grade> classSections = new ArrayList<Grade>();
		JSONObject jsonResponse;
		try {
			jsonResponse = new JSONObject(response);
			if (jsonResponse != null) {
				JSONArray jsonArray = jsonResponse.getJSONArray("Data");
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject json = jsonArray.getJSONObject(i);
					Grade grade = new Grade();
					grade.classId = json.optString("ClassId", "");
					grade.className = json.optString("ClassName", "");
					grade.sectionId = json.optString("SectionId", "");
					grade.sectionName = json.optString("SectionName", "");
					// The sequence number is kept as a string, so any ordering by it compares text
					// rather than numbers.
					grade.classSequenceNo = json.optString(
							"ClassSequenceNo", "");
					// Every grade starts unselected, whatever the server sends.
					grade.isSelected = false;
					classSections.add(grade);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return classSections;
	}

	// appends the parsed events to the gallery's shared list
	public static ArrayList<Event> parseListOfEvents(String response){
		JSONObject jsonResponse;
		 try {
			jsonResponse = new JSONObject(response);
			if (jsonResponse != null) {
				JSONArray jsonArray = jsonResponse.getJSONArray("Data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					Event mEvent = new Event();
					mEvent.eventId = json.optString("EventId", "");
					mEvent.eventName = json.optString("Title", "");
					mEvent.StartDate = json.optString("StartDate", "");
					mEvent.EndDate = json.optString("EndDate", "");
					// eventDate is filled from StartDate as well, so it always equals StartDate
					// for a parsed event.
					mEvent.eventDate = json.optString("StartDate", "");
					mEvent.eventDescription = json.optString("Description", "");
					mEvent.DefaultImagePath = json.optString("DefaultImagePath", "");
					mEvent.TotalNoOfPages = json.optInt("TotalNoOfPages", 0);
					// Nothing here clears the shared list, so parsing the same response twice adds
					// each event twice; clearing it is up to the caller.
					GalleryFragment.list.add(mEvent);
					String UserId = json.optString("UserId", "");
					String SchoolId = json.optString("SchoolId", "");
					String EndDate = json.optString("EndDate", "");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the static list itself, so later changes to it show up in every holder of this
		// reference.
		return GalleryFragment.list;
	}
	// parses list of students aasigned to class section
	public static ArrayList<Student> parseClassSectionStudents(String response) {
		// Each entry of "Data" becomes one Student in the same order; if parsing fails, the
		// students read so far are returned.
		ArrayList<Student> students = new ArrayList<Student>();
		JSONObject jsonResponse;
		try {
			jsonResponse = new JSONObject(response);
			if (jsonResponse != null) {
				JSONArray jsonArray = jsonResponse.getJSONArray("Data");
				for (int i = 0; i < jsonArray.length(); i++) {
					Student s = new Student();
					JSONObject json = jsonArray.getJSONObject(i);

					s.StudentId = json.optString("StudentId", "");
					s.StudentName = json.optString("StudentName", "");
					s.StudentImagePath = json.optString("StudentImagePath",
							"");

					s.ClassId = json.optString("ClassId", "");
					s.ClassName = json.optString("ClassName", "");
					s.SectionId = json.optString("SectionId", "");
					s.SectionName = json.optString("SectionName", "");

					s.UserPhotoName = json.optString("UserPhotoName", "");

					students.add(s);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return students;
	}

	// parses students attendance grouped by the given dates
	public static ArrayList<ArrayList<Student>> parseAttendanceByClassSection(
			String response, ArrayList<String> dates) {
		// Inner list i holds the records for dates.get(i), so the result has one entry per
		// requested date.
		ArrayList<ArrayList<Student>> sByDates = new ArrayList<ArrayList<Student>>();
		JSONObject jsonResponse;
		try {
			jsonResponse = new JSONObject(response);
			JSONArray jsonArray = jsonResponse.getJSONArray("Data");
			// The whole "Data" array is scanned once for each date. For example, dates [d1, d2]
			// with three records, two of them on d2, gives [[], [r2, r3]]; a record whose date is
			// not in the list is left out.
			for (int i = 0; i < dates.size(); i++) {
				ArrayList<Student> listByDate = new ArrayList<Student>();
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					String date = jsonObject.optString("AttendanceDate", "");
					// Plain string equality, so the strings in dates must have exactly the same
					// format as AttendanceDate.
					if (dates.get(i).equals(date)) {
						Student s = new Student();
						String UserId = jsonObject.optString("UserId", "");
						String SchoolId = jsonObject.optString("SchoolId", "");
						s.StudentId = jsonObject.optString("StudentId", "");
						s.StudentName = jsonObject.optString("StudentName", "");
						s.StudentImagePath = jsonObject.optString(
								"StudentImagePath", "");

						String ClassId = jsonObject.optString("ClassId", "");
						String ClassName = jsonObject
								.optString("ClassName", "");
						String SectionId = jsonObject
								.optString("SectionId", "");
						String SectionName = jsonObject.optString(
								"SectionName", "");

						// The attendance value and its status copy both start from the same server
						// key for each session, so the editable status begins equal to what was
						// saved.
						s.Session1Attandance = jsonObject.optInt(
								"Session1Attandance", 0);
						s.Session1AttandanceStaus = jsonObject.optInt(
								"Session1Attandance", 0);
						s.Session2Attandance = jsonObject.optInt(
								"Session2Attandance", 0);
						s.Session2AttandanceStatus = jsonObject.optInt(
								"Session2Attandance", 0);
						s.AttendanceDate = jsonObject.optString(
								"AttendanceDate", "");

						listByDate.add(s);
					}
				}
				// Because i equals the current size, this adds at the end; an exception partway
				// through leaves fewer inner lists than dates.
				sByDates.add(i, listByDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sByDates;
	}

	/**
	 * Builds one JSON object per student for saving one session's attendance. sessionID picks the
	 * session that carries the teacher's chosen status. It also writes the sent values back into
	 * the Student objects in list.
	 */
	public static JSONArray createSaveAttendanceobject(ArrayList<Student> list,
			                                            Context mContext, int sessionID) {
		JSONArray jsonArray = new JSONArray();
		try {
		
			// The saved class section is a JSON string whose fields sit under "nameValuePairs"; if
			// that key is missing, getJSONObject throws and an empty array is returned.
			String class_section = Constants.getClassSection(mContext);
			JSONObject jObj = new JSONObject(class_section);
			jObj = jObj.getJSONObject("nameValuePairs");
			String classId = jObj.optString("classId", "");
			String className = jObj.optString("className", "");
			String sectionId = jObj.optString("sectionId", "");
			String sectionName = jObj.optString("sectionName", "");

			for (int i = 0; i < list.size(); i++) {
				JSONObject json = new JSONObject();
				// The active user is fetched again for each student, so every entry carries the
				// same UserId.
				json.put("UserId", User.getActiveUser(mContext).userId);
				json.put("SchoolId", Constants.getSchoolId(mContext));
				json.put("StudentId", list.get(i).StudentId);
				json.put("StudentName", list.get(i).StudentName);
				json.put("StudentImagePath", list.get(i).StudentImagePath);
				json.put("ClassId", classId);
				json.put("ClassName", className);
				json.put("SectionId", sectionId);
				json.put("SectionName", sectionName);

				// the session not being saved is sent with status 4
				if (sessionID == 1) {
					list.get(i).Session1Attandance = list.get(i).Session1AttandanceStaus;
					json.put("Session1Attandance",
							list.get(i).Session1Attandance);
					list.get(i).Session2Attandance = 4;
					json.put("Session2Attandance", 4);
				} else {
					list.get(i).Session1Attandance = 4;
					json.put("Session1Attandance", 4);
					list.get(i).Session2Attandance = list.get(i).Session2AttandanceStatus;
					json.put("Session2Attandance",
							list.get(i).Session2Attandance);
				}

				json.put("AttendanceDate", list.get(i).AttendanceDate);

				// Entries are placed at the student's index, so the array order matches list; a
				// failure keeps only the students already written.
				jsonArray.put(i, json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;

	}

	// parses year weeks list
	public static ArrayList<Week> parseWeeks(String response) {
		ArrayList<Week> list = new ArrayList<Week>();
		JSONObject jsonResponse;
		try {
			jsonResponse = new JSONObject(response);
			// This response keeps its list under "Weeks", not "Data".
			JSONArray jsonArray = jsonResponse.getJSONArray("Weeks");
			for (int i = 0; i < jsonArray.length(); i++) {
				// optJSONObject gives null for an entry that is not an object; the next optString
				// then throws into the catch, ending the loop with the weeks read before it.
				JSONObject json = jsonArray.optJSONObject(i);
				Week w = new Week();
				String UserId = json.optString("UserId", "");
				String SchoolId = json.optString("SchoolId", "");
				w.weekId = json.optString("WeekId", "");
				// A missing week number becomes 0.
				w.weekNo = json.optInt("WeekNo", 0);
				w.weekName = json.optString("WeekName", "");
				w.startDate = json.optString("StartDate", "");
				w.toDate = json.optString("ToDate", "");
				list.add(w);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	// parses list of activities
	public static ArrayList<Activity> parseActivities(String response) {
		ArrayList<Activity> list = new ArrayList<Activity>();
		JSONObject jsonResponse;
		// A running count, shared across the loop, of activities whose status is "Completed".
		int count = 0;
		try {
			jsonResponse = new JSONObject(response);
			JSONArray jsonArray = jsonResponse.getJSONArray("Data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				Activity a = new Activity();
				String UserId = json.optString("UserId", "");
				String SchoolId = json.optString("SchoolId", "");
				String ClassId = json.optString("ClassId", "");
				String SectionId = json.optString("SectionId", "");
				a.ActivityId = json.optString("ActivityId", "");
				a.ActivityName = json.optString("ActivityName", "");
				a.DomainId = json.optString("DomainId", "");
				a.DomainName = json.optString("DomainName", "");
				a.FirstImagePath = json.optString("FirstImagePath", "");
				a.DefaultImage = json.optString("DefaultImage", "");
				a.ActivityStatus = json.optString("ActivityStatus", "");
				// Case-sensitive match, so "completed" is not counted.
				if (a.ActivityStatus.equals("Completed")) {
					count++;
				}
				// Each activity stores the number of completed activities up to and including
				// itself, so only the last one holds the total; statuses [Completed, Pending,
				// Completed] give 1, 1, 2.
				a.CompletedActivitiesCount = count;
				list.add(a);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Uses only the first element of "Data". An empty array returns null, while a parse error
	 * returns the ActivitySkill as filled so far, so callers may get either null or a partial
	 * object.
	 */
	public static ActivitySkill parseGetActivitySkillsList(String response) {
		ActivitySkill activitySkill = new ActivitySkill();
		try {
			JSONObject jsonResponse;
			jsonResponse = new JSONObject(response);
			JSONArray jarray = jsonResponse.getJSONArray("Data");

			// The null check and the length check together separate "no skill" (null result) from
			// a usable first element.
			if (jarray != null && jarray.length() > 0) {
				JSONObject jsonObject = jarray.optJSONObject(0);

				String UserId = jsonObject.optString("UserId", "");
				String SchoolId = jsonObject.optString("SchoolId", "");
				activitySkill.ActivityId = jsonObject
						.optString("ActivityId", "");
				activitySkill.ActivityName = jsonObject.optString(
						"ActivityName", "");
				activitySkill.DomainId = jsonObject.optString("DomainId", "");
				activitySkill.DomainName = jsonObject
						.optString("DomainName", "");

				activitySkill.LearningOutcome = jsonObject.optString(
						"LearningOutcome", "");
				activitySkill.ActivitySkills = jsonObject.optString(
						"ActivitySkills", "");
				activitySkill.Explanations = jsonObject.optString(
						"Explanations", "");
				activitySkill.SkillId = jsonObject.optString("SkillId", "");
				activitySkill.SkillName = jsonObject.optString("SkillName", "");
				activitySkill.RubricId = jsonObject.optString("RubricId", "");

				// "Resources", "Parameters" and each "GradingSacles" must be arrays; if any is
				// missing, the exception leaves the remaining fields at their defaults.
				JSONArray jResourcesArray = jsonObject
						.getJSONArray("Resources");
				ArrayList<SkillsResource> resourcesList = new ArrayList<SkillsResource>();
				for (int i = 0; i < jResourcesArray.length(); i++) {
					JSONObject resourcesJOb = jResourcesArray.getJSONObject(i);
					SkillsResource skillsResource = new SkillsResource();
					// Lowercased before the check, so "PDF" and "pdf" are treated alike; the types
					// are compared without a leading dot.
					String type = resourcesJOb.optString("ResourceType", "")
							.toLowerCase();
					// only supported resource types are kept
					if (type.equals("pdf") || type.equals("jpg")
							|| type.equals("html") || type.equals("htm")
							|| type.equals("png") || type.equals("jpeg")
							|| type.equals("mp3") || type.equals("mp4")) {
						skillsResource.ResourceId = resourcesJOb.optString(
								"ResourceId", "");
						skillsResource.ResourceName = resourcesJOb.optString(
								"ResourceName", "");
						// The stored type is the lowercased form, so later checks on it should
						// compare against lowercase.
						skillsResource.ResourceType = type;
						skillsResource.ResourcePath = resourcesJOb.optString(
								"ResourcePath", "");
						resourcesList.add(skillsResource);
					}
				}
				activitySkill.skillResources = resourcesList;

				JSONArray jParametersArray = jsonObject
						.getJSONArray("Parameters");
				ArrayList<SkillsParameter> parametersList = new ArrayList<SkillsParameter>();
				for (int i = 0; i < jParametersArray.length(); i++) {
					JSONObject parametersJOb = jParametersArray
							.getJSONObject(i);
					SkillsParameter parameter = new SkillsParameter();
					parameter.ParameterId = parametersJOb.optString(
							"ParameterId", "");
					parameter.ParameterName = parametersJOb.optString(
							"ParameterName", "");
					// Sequence is kept as a string, as the response field is read with optString.
					parameter.Sequence = parametersJOb
							.optString("Sequence", "");
					parameter.RubricId = parametersJOb
							.optString("RubricId", "");

					// The key is spelled "GradingSacles", and it must match the response exactly
					// to be found.
					JSONArray jGradingSacles = parametersJOb
							.getJSONArray("GradingSacles");

					ArrayList<SkillGradingSacle> gradingList = new ArrayList<SkillGradingSacle>();
					for (int j = 0; j < jGradingSacles.length(); j++) {
						JSONObject jGrading = jGradingSacles
								.getJSONObject(j);
						SkillGradingSacle grading = new SkillGradingSacle();
						grading.GradeId = jGrading.optString(
								"GradeId", "");
						grading.Rating = jGrading.optString("Rating",
								"");
						grading.Descriptor = jGrading.optString(
								"Descriptor", "");
						// optInt without a default gives 0 for a missing or non-numeric value.
						grading.SequenceNo = jGrading
								.optInt("SequenceNo");
						grading.MaxValue = jGrading
								.optInt("MaxValue");
						grading.MinValue = jGrading
								.optInt("MinValue");

						gradingList.add(grading);
					}
					parameter.GradingSacles = gradingList;
					parametersList.add(parameter);
				}
				activitySkill.skillParameters = parametersList;
				// Set last, so any earlier exception leaves GradingScaleId unset.
				activitySkill.GradingScaleId = jsonObject.optString(
						"GradingScaleId", "");
			} else {
				activitySkill = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activitySkill;
	}

	// parses list of rubrics (activity skill parameters)
	public static ArrayList<Rubric> parseGetRubrics(String response) {
		// Each "Data" entry becomes one Rubric row for one student and parameter; on failure, the
		// rows parsed so far are returned.
		ArrayList<Rubric> list = new ArrayList<Rubric>();
		JSONObject jsonResponse;
		try {
			jsonResponse = new JSONObject(response);
			JSONArray jsonArray = jsonResponse.getJSONArray("Data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				Rubric r = new Rubric();
				String UserId = json.optString("UserId", "");
				String SchoolId = json.optString("SchoolId", "");

				r.ParameterId = json.optString("ParameterId", "");
				;
				r.ParameterName = json.optString("ParameterName", "");
				;
				r.StudentId = json.optString("StudentId", "");
				r.StudentName = json.optString("StudentName", "");
				r.StudentImagePath = json.optString("StudentImagePath", "");

				String ClassId = json.optString("ClassId", "");
				String SectionId = json.optString("SectionId", "");
				r.AdmissionNo = json.optString("AdmissionNo", "");

				// Every entry must carry a "GradingSacles" array; one without it stops the loop
				// through the catch.
				JSONArray jGradingSacles = json.getJSONArray("GradingSacles");

				ArrayList<SkillGradingSacle> gradingList = new ArrayList<SkillGradingSacle>();
				for (int j = 0; j < jGradingSacles.length(); j++) {
					JSONObject jGrading = jGradingSacles.getJSONObject(j);
					SkillGradingSacle grading = new SkillGradingSacle();
					grading.GradeId = jGrading
							.optString("GradeId", "");
					grading.Rating = jGrading.optString("Rating", "");
					grading.Descriptor = jGrading.optString(
							"Descriptor", "");
					grading.SequenceNo = jGrading.optInt("SequenceNo");
					grading.MaxValue = jGrading.optInt("MaxValue");
					grading.MinValue = jGrading.optInt("MinValue");
					gradingList.add(grading);
				}
				r.GradingSacles = gradingList;

				// GradeId and selectedGradeId both start from the grade the server already holds;
				// an ungraded row gives empty strings for both.
				r.GradeId = json.optString("GradeId", "");
				
				r.selectedGradeId=json.optString("GradeId", "");

				r.ActivityId = json.optString("ActivityId", "");
				r.DomainId = json.optString("DomainId", "");
				r.Status = json.optInt("Status", 0);
				r.SkillId = json.optString("SkillId", "");
				r.RubricId = json.optString("RubricId", "");
				// marks the already given grade as selected
				if (!r.GradeId.equals("")) {
					for (int j = 0; j < r.GradingSacles.size(); j++) {
						if (r.GradeId.equals(r.GradingSacles.get(j).GradeId)) {
							r.GradingSacles.get(j).isSelected = true;
						}
					}
				}
				list.add(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	// creates json array of saving rubrics object
	public static JSONArray createJsonRubricsRequestObject(
			ArrayList<Rubric> rubricsList, Context mContext) {
		// Filled in the same order as rubricsList; a failure keeps only the rubrics already
		// written.
		JSONArray jsonArray = new JSONArray();

		try {
			// Same "nameValuePairs" lookup as for attendance; if it fails, nothing is built and an
			// empty array is returned.
			String class_section = Constants.getClassSection(mContext);
			JSONObject jObj = new JSONObject(class_section);
			jObj = jObj.getJSONObject("nameValuePairs");
			String classId = jObj.optString("classId", "");
			String sectionId = jObj.optString("sectionId", "");
			for (int i = 0; i < rubricsList.size(); i++) {
				Rubric r = rubricsList.get(i);
				JSONObject json = new JSONObject();

				json.put("UserId", User.getActiveUser(mContext).userId);
				json.put("SchoolId", Constants.getSchoolId(mContext));

				json.put("ParameterId", r.ParameterId);
				json.put("ParameterName", r.ParameterName);
				json.put("StudentId", r.StudentId);
				json.put("StudentName", r.StudentName);
				json.put("StudentImagePath", r.StudentImagePath);

				// Class and section come from the saved selection rather than from the Rubric, so
				// every entry in one request shares them.
				json.put("ClassId", classId);
				json.put("SectionId", sectionId);
				json.put("AdmissionNo", r.AdmissionNo);

				JSONArray gradingSacles = new JSONArray();

				// The rubric's whole grading scale is sent back, one JSON object per scale entry,
				// in its current order.
				for (int j = 0; j < r.GradingSacles.size(); j++) {
					SkillGradingSacle grading = r.GradingSacles.get(j); 
					JSONObject jGrading = new JSONObject();
					jGrading.put("GradeId", grading.GradeId);
					jGrading.put("Rating", grading.Rating);
					jGrading.put("Descriptor", grading.Descriptor);
					jGrading.put("SequenceNo", grading.SequenceNo);
					jGrading.put("MaxValue", grading.MaxValue);
					jGrading.put("MinValue", grading.MinValue);
					gradingSacles.put(j, jGrading);
				}
				json.put("GradingSacles", gradingSacles);

				// The grade sent is whatever r.GradeId holds when this runs.
				json.put("GradeId", r.GradeId);
				json.put("ActivityId", r.ActivityId);
				json.put("DomainId", r.DomainId);
				json.put("Status", r.Status);
				json.put("SkillId", r.SkillId);
				json.put("RubricId", r.RubricId);

				jsonArray.put(i, json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	// parses the evidences; parent ones are also counted by media type
	public static ArrayList<Evidence> parseGetEvidences(String response) {
		// Every "Data" entry is added, whatever its type or file type.
		ArrayList<Evidence> evidenceList = new ArrayList<Evidence>();
		// Tally object for parent evidence by media type; its counters start at whatever a new
		// Evidence holds and are raised once per matching entry.
		Evidence evidence =new Evidence();
		JSONObject jsonResponse;
		try {
			jsonResponse = new JSONObject(response);
			JSONArray jsonArray = jsonResponse.getJSONArray("Data");
		
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				Evidence e = new Evidence();
				// optString without a default gives an empty string for a missing key, so the
				// equals calls below get a non-null value.
				e.FileName = json.optString("FileName");
				e.Id = json.optString("Id");
				e.FileId = json.optString("FileId");
				e.FileURL = json.optString("FileURL");
				e.TypeOfEvidence = json.optString("TypeOfEvidence");
				e.FileType = json.optString("FileType");
				
				// Only the exact, case-sensitive type "LessonPlanLevel-Parent" is counted.
				if(e.TypeOfEvidence.equals("LessonPlanLevel-Parent")){
					// File types are compared with their leading dot and without regard to case;
					// ".png", ".jpg" and ".jpeg" count as images, and types such as ".pdf" add to
					// no counter.
					if(e.FileType.equalsIgnoreCase(".png") ||
							e.FileType.equalsIgnoreCase(".jpg") ||
							e.FileType.equalsIgnoreCase(".jpeg")	){
						evidence.imageEvidenceType=evidence.imageEvidenceType+1;
					}else if(e.FileType.equalsIgnoreCase(".mp3")){
						evidence.audioEvidenceType=evidence.audioEvidenceType+1;
					}
					else if(e.FileType.equalsIgnoreCase(".mp4")){
						evidence.videoEvidenceType=evidence.videoEvidenceType+1;
					}
				}
				evidenceList.add(e);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return evidenceList;
	}
	
	/**
	 * Maps each "Data" entry to a parent-side Students object, in order, with the same fields as
	 * the teacher's student list; on failure, the entries read so far are returned.
	 */
	public static ArrayList<Students> parseWards(String response) {
		ArrayList<Students> list = new ArrayList<Students>();
		JSONObject jsonResponse;
		try {
			jsonResponse = new JSONObject(response);
			JSONArray jsonArray = jsonResponse.getJSONArray("Data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				Students s = new Students();
				s.StudentId = json.optString("StudentId", "");
				s.StudentName = json.optString("StudentName", "");
				s.StudentImagePath = json.optString("StudentImagePath", "");
				s.ClassId = json.optString("ClassId", "");
				s.ClassName = json.optString("ClassName", "");
				s.SectionId = json.optString("SectionId", "");
				s.SectionName = json.optString("SectionName", "");
				s.UserPhotoName = json.optString("UserPhotoName", "");
				list.add(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Report fields sit at the top level of the response, not under "Data"; a failure returns the
	 * Report with whatever parts were already set.
	 */
	public static Report parseReportData(String response) {
		Report r = new Report();
		ArrayList<SyllabusCompletionData> list = new ArrayList<SyllabusCompletionData>();
		ArrayList<AssesementReportSectionData> list2 = new ArrayList<AssesementReportSectionData>();
		JSONObject jsonResponse;
		try {
			jsonResponse = new JSONObject(response);
			r.monthName = jsonResponse.optString("MonthName","");
			// A missing "SyllabusCompletionData" array throws here, leaving both lists unset on
			// the Report.
			JSONArray jsonArray = jsonResponse.getJSONArray("SyllabusCompletionData");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				SyllabusCompletionData s = new SyllabusCompletionData();
				s.groupName = json.optString("GroupName","");
				s.name = json.optString("Name","");
				s.value = json.optString("Value","");
				s.sequnceNo = json.optString("SequnceNo","");
				list.add(s);
			}
			r.syllabusCompletionData = list;
			
			// Read only after the syllabus list is stored, so a failure here still keeps the
			// syllabus data.
			JSONArray jsonArray2 = jsonResponse.getJSONArray("AssesementReportSectionData");
			for (int i = 0; i < jsonArray2.length(); i++) {
				JSONObject json = jsonArray2.optJSONObject(i);
				AssesementReportSectionData a = new AssesementReportSectionData();
				a.groupName = json.optString("GroupName","");
				a.name = json.optString("Name","");
				// Value and sequence are numbers in this section but strings in the syllabus
				// section; a missing one becomes 0.
				a.value = json.optInt("Value",0);
				a.sequnceNo = json.optInt("SequnceNo",0);
				a.displayValue = json.optString("DisplayValue","");
				list2.add(a);
			}
			r.assesementReportSectionData = list2;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return r;
	}

	public static ArrayList<ReportMonths> parseReportMonthData(String response) {
		ArrayList<ReportMonths> list = new ArrayList<ReportMonths>();
		JSONObject jsonResponse;
		try {
			jsonResponse = new JSONObject(response);
			// This response keeps its list under "Months", not "Data".
			JSONArray jsonArray = jsonResponse.getJSONArray("Months");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				ReportMonths r = new ReportMonths();
				r.monthId = json.optString("Id", "");
				r.monthName = json.optString("Name", "");
				// A missing sequence number becomes 0; the list keeps the server's order and is
				// not sorted here.
				r.sequenceNumber = json.optInt("SequenceNo", 0);
				list.add(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
