/*
 * Runs one named database operation on a background thread and reports the outcome through a
 * broadcast. The constructor fixes the operation name (parcelName), the DatabaseOperationsEntity
 * that holds parameters and rows, the broadcast action and a caller-chosen callback string.
 * doInBackground switches on the name to call one DAO. It either writes the entity's lists or
 * overwrites one list with query results, and it returns that same entity. onPostExecute then
 * builds an intent for the action, limited to this app's package, carrying the operation name, the
 * callback string and, for list operations, the list under "result". A DatabaseBroadcastReceiver
 * registered for that action can hand it to a DatabaseBroadcastInterface.
 */
package com.excel.kgteacherapp.database.entity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;

import com.excel.kgteacherapp.database.Activity.ActivityDataDAO;
import com.excel.kgteacherapp.database.AppDatabase;
import com.excel.kgteacherapp.database.DatabaseManager;
import com.excel.kgteacherapp.database.Rubrics.RubricsDataDAO;
import com.excel.kgteacherapp.database.Student.StudentDataDAO;
import com.excel.kgteacherapp.database.TeacherClass.ClassDataDAO;
import com.excel.kgteacherapp.database.Weeek.WeekDataDAO;

import java.util.ArrayList;

public class DatabaseAsyncOperation extends AsyncTask<DatabaseOperationsEntity, Void, DatabaseOperationsEntity> {

    /**
     * Operation names: parcelName is matched against them in both switches and sent back under
     * OPERATION_TYPE, which is how a receiver tells finished operations apart.
     */
    public static final String UPDATE_WEEK="update_week";
    public static final String UPDATE_CLASS="update_class";
    public static final String UPDATE_LEARNING_CONTENT="update_learning_content";
    public static final String UPDATE_ACTIVITY="update_activity";
    public static final String UPDATE_ACTIVITY_COMPLETION_STATUS="update_activity_completion_status";
    public static final String UPDATE_ACTIVITY_ASSESS_STATUS="update_activity_assess_status";
    public static final String UPDATE_EVENT="update_event";
    public static final String GET_WEEKS="get_weeks";
    public static final String GET_CLASSES="get_classes";
    public static final String GET_ACTIVITIES="get_activities";
    public static final String GET_ASSESSED_ACTIVITIES="get_assessed_activities";

    public static final String GET_STUDENT_DATA="get_student_data";
    public static final String GET_RUBRICS="get_rubrics_data";
    public static final String UPDATE_STUDENT_DATA="update_student_data";
    public static final String UPDATE_RUBRICS_DATA="update_rubrics_data";
    public static final String ADD_RUBRICS_PROGRESS_DATA="add_rubrics_progression_data";
    public static final String GET_RUBRICS_PROGRESS_DATA="get_rubrics_progression_data";
    public static final String UPDATE_RUBRICS_PROGRESS_DATA="update_rubrics_progression_data";


    /**
     * Extra keys of the outgoing intent; the list itself travels under the literal key "result".
     */
    public static final String OPERATION_TYPE="operationType";
    public static final String CALL_BACK_OBJ="call_back_obj";
    private Context context;
    private DatabaseOperationsEntity input;
    private String intentFilterName;
    /**
     * Operation name; it must be non-null because switching on a null String throws, and a name
     * that matches no case does no database work and sends no result.
     */
    private String parcelName;
    /**
     * Opaque value echoed in the broadcast so a caller can match a reply to its request; null is
     * sent as an empty string.
     */
    private String callBackString ="";

    public DatabaseAsyncOperation(Context context, DatabaseOperationsEntity input, String intentFilterName, String parcelName, String callBack){
        this.context = context;
        this.input = input;
        this.intentFilterName=intentFilterName;
        this.parcelName=parcelName;
        callBackString =callBack;
    }

    @Override
    protected DatabaseOperationsEntity doInBackground(DatabaseOperationsEntity... databaseOperationsEntities) {

        AppDatabase database = DatabaseManager.getInstance(context).getDatabase();

        switch (parcelName) {

            case UPDATE_WEEK:

                WeekDataDAO weekDataDAO = database.weekDataDAO();

                // input.weekData must be non-null; null entries are skipped and each other row is
                // inserted with its own DAO call.
                for (int weekDataIndex =0; weekDataIndex< input.weekData.size(); weekDataIndex++){

                    if(input.weekData.get(weekDataIndex)!=null) {
                        weekDataDAO.insertData(input.weekData.get(weekDataIndex));
                    }
                }

                break;
            case UPDATE_CLASS:
                ClassDataDAO classDataDAO = database.classDataDAO();
                for (int classDataIndex=0; classDataIndex<input.classData.size(); classDataIndex++) {
                    if(input.classData.get(classDataIndex) !=null) {
                        classDataDAO.insertData(input.classData.get(classDataIndex));
                    }
                }

                break;
            // UPDATE_LEARNING_CONTENT and UPDATE_EVENT do no work, so the entity comes back
            // unchanged and the broadcast carries no result.
            case UPDATE_LEARNING_CONTENT:
                break;

            case UPDATE_ACTIVITY:

                ActivityDataDAO activityDataDAO =database.activityDataDAO();
                for (int activityDataIndex=0; activityDataIndex<input.activityData.size(); activityDataIndex++){
                    if(input.activityData.get(activityDataIndex) != null) {
                        activityDataDAO.insertData(input.activityData.get(activityDataIndex));
                    }
                }

                break;
            case UPDATE_ACTIVITY_COMPLETION_STATUS:
                ActivityDataDAO activityDataDAOUpdate =database.activityDataDAO();
                // Only activityId is passed; the DAO decides which rows change and to what value.
                activityDataDAOUpdate.updateCompletionStatus(input.activityId);

                break;
            case UPDATE_ACTIVITY_ASSESS_STATUS:

                ActivityDataDAO activityDataDAOAssessUpdate =database.activityDataDAO();
                activityDataDAOAssessUpdate.updateAssessStatus(input.activityId);

                break;

            case  UPDATE_EVENT:
                break;
            case GET_WEEKS:
                weekDataDAO = database.weekDataDAO();
                // Replaces input.weekData with the query result, so any list the caller put there
                // is dropped.
                input.weekData = weekDataDAO.getWeeks(1);

                break;

            case GET_CLASSES:
                classDataDAO = database.classDataDAO();
                input.classData = classDataDAO.getTeacherClasses();
                break;

            // GET_ACTIVITIES and GET_ASSESSED_ACTIVITIES both filter by weekId and both fill
            // activityData, so a receiver can tell them apart only by the operation type extra.
            case GET_ACTIVITIES:

                activityDataDAO = database.activityDataDAO();
                input.activityData = activityDataDAO.getTeachActivities(input.weekId);
                break;

            case GET_ASSESSED_ACTIVITIES:

                activityDataDAO = database.activityDataDAO();
                input.activityData = activityDataDAO.getAssessedActivities(input.weekId);
                break;

            case GET_STUDENT_DATA:
                StudentDataDAO studentDataDAO= database.studentDAO();
                input.studentData = studentDataDAO.getStudents();
                break;

            case UPDATE_STUDENT_DATA:

                studentDataDAO= database.studentDAO();

                // Every element of input.studentData, which must be non-null, is inserted in list
                // order.
                for(int studentIndex=0; studentIndex<input.studentData.size(); studentIndex++){

                    studentDataDAO.insertData(input.studentData.get(studentIndex));
                }

                break;

            case UPDATE_RUBRICS_DATA:
                RubricsDataDAO rubricsDataDAO=database.rubricsDataDAO();

                for (int rubricsTableIndex=0; rubricsTableIndex<input.rubricsData.size(); rubricsTableIndex++){

                    rubricsDataDAO.insertData(input.rubricsData.get(rubricsTableIndex));

                }
                break;

            case GET_RUBRICS:
                rubricsDataDAO=database.rubricsDataDAO();
                input.rubricsData = rubricsDataDAO.getRubricsData(input.activityId);
                break;

            // Inserts progression rows one at a time; no "result" extra is attached for this
            // operation, so receivers get only the type and callback.
            case ADD_RUBRICS_PROGRESS_DATA:
                rubricsDataDAO=database.rubricsDataDAO();
                for(int studentIndex=0; studentIndex<input.rubricsProgressionData.size(); studentIndex++){

                    rubricsDataDAO.insertRubricsProgressionData(input.rubricsProgressionData.get(studentIndex));
                }

                break;

            case GET_RUBRICS_PROGRESS_DATA:
                rubricsDataDAO=database.rubricsDataDAO();
                input.rubricsProgressionData = rubricsDataDAO.getRubricsProgressionData(input.activityId, input.rubricsId);
                break;

            case UPDATE_RUBRICS_PROGRESS_DATA:

                rubricsDataDAO=database.rubricsDataDAO();
                // Sets measurementId on the progression row picked by studentId, activityId and
                // rubricsId; as the last case it needs no break.
                rubricsDataDAO.updateRubricsProgressionMeasurementId(input.measurementId, input.studentId, input.activityId, input.rubricsId);


        }

        return input;
    }

    @Override
    protected void onPostExecute(DatabaseOperationsEntity result) {

        super.onPostExecute(result);
        Intent intent = new Intent(intentFilterName);
        // Limiting the intent to this package means only receivers inside this app get the rows.
        intent.setPackage(context.getPackageName());
        intent.putExtra(OPERATION_TYPE,parcelName);
        if(callBackString!=null){
            intent.putExtra(CALL_BACK_OBJ,callBackString);
        }
        else{
            intent.putExtra(CALL_BACK_OBJ,"");
        }

        // Only operations that produce or echo a list attach "result", and write cases such as
        // UPDATE_WEEK echo back the list that was written. Each list is copied into a new
        // ArrayList<Parcelable> because putParcelableArrayListExtra takes an ArrayList, so the
        // table types must implement Parcelable and the chosen list must be non-null. For example,
        // GET_CLASSES returning three rows sends operationType "get_classes", the callback string
        // and a three-element "result" list.
        switch (parcelName) {

            case UPDATE_WEEK:
               intent.putParcelableArrayListExtra("result",new ArrayList<Parcelable>(result.weekData));
                break;
            case UPDATE_CLASS:
                intent.putParcelableArrayListExtra("result",new ArrayList<Parcelable>(result.classData));
                break;

            case UPDATE_ACTIVITY:
                intent.putParcelableArrayListExtra("result",new ArrayList<Parcelable>(result.activityData));
                break;
            case GET_WEEKS:
                intent.putParcelableArrayListExtra("result",new ArrayList<Parcelable>(result.weekData));
                break;
            case GET_CLASSES:
                intent.putParcelableArrayListExtra("result",new ArrayList<Parcelable>(result.classData));
                break;
            case GET_ACTIVITIES:
                intent.putParcelableArrayListExtra("result",new ArrayList<Parcelable>(result.activityData));
                break;
            case GET_ASSESSED_ACTIVITIES:
                intent.putParcelableArrayListExtra("result",new ArrayList<Parcelable>(result.activityData));
                break;

            case UPDATE_STUDENT_DATA:
                intent.putParcelableArrayListExtra("result",new ArrayList<Parcelable>(result.studentData));
                break;

            case UPDATE_RUBRICS_DATA:
                intent.putParcelableArrayListExtra("result",new ArrayList<Parcelable>(result.rubricsData));
                break;


            case GET_RUBRICS:
                intent.putParcelableArrayListExtra("result",new ArrayList<Parcelable>(result.rubricsData));
                break;

            case GET_STUDENT_DATA:
                intent.putParcelableArrayListExtra("result",new ArrayList<Parcelable>(result.studentData));
                break;

            case GET_RUBRICS_PROGRESS_DATA:
                intent.putParcelableArrayListExtra("result",new ArrayList<Parcelable>(result.rubricsProgressionData));
        }

        // sendBroadcast returns without waiting for receivers to run.
        context.sendBroadcast(intent);
    }
}
