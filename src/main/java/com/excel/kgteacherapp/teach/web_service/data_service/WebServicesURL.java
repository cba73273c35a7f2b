/*
 * Builds the web-service endpoint URLs as static strings in three layers: a base URL from the
 * system property kgteacherapp.base_url, or a default when it is unset; a service prefix appended
 * to that base; and each endpoint name appended to the prefix. Every derived string is
 * concatenated once, when the class initializes.
 */
package com.excel.kgteacherapp.teach.web_service.data_service;

public class WebServicesURL {
        /**
         * The property is read only once, at class load, so setting it afterwards changes nothing
         * here.
         */
        public static String BASE_URL = System.getProperty("kgteacherapp.base_url", "https://kgportal.example/LearnActivKG/");

    /**
     * Reassigning BASE_URL at runtime does not rebuild this or any other derived field, because
     * each was concatenated during initialization.
     */
    public static String MAIN_URL = BASE_URL + "api/sims/";

    /**
     * The token endpoint hangs off the base URL directly, not off MAIN_URL.
     */
    public static String SERVICE_TOKEN = BASE_URL + "TOKEN";

    public static String SERVICE_USER_DETAILS = MAIN_URL + "GetUserDetails/";

    public static String SERVICE_CLASS_SECTIONS = MAIN_URL + "GetClassSections/";

    public static String SERVICE_GET_WEEKS = MAIN_URL + "GetWeeks/";

    public static String SERVICE_GET_ACTIVITIES = MAIN_URL + "GetActivitiesByStudent/";

    public static String SERVICE_UPDATE_ACTIVITY_STATUS = MAIN_URL + "UpdateActivitStatus/";

    /**
     * This endpoint, the two rubric endpoints and the password endpoint end without a trailing
     * slash, unlike most others, so anything a caller appends joins the name directly.
     */
    public static String SERVICE_GET_ACTIVITY_SKILLSLIST = MAIN_URL + "GetActivitySkillsList";

    public static String SERVICE_GET_RUBRICS = MAIN_URL + "GetRubrics";

    public static String SERVICE_UPDATE_RUBRICS = MAIN_URL + "UpdateRubrics";

    public static String SERVICE_GET_CLASS_SECTION_STUDENTS = MAIN_URL + "GetClassSectionStudents/";


    public static String SERVICE_UPLOAD_EVIDENCE = MAIN_URL + "UploadEvidences/";
    public static String SERVICE_GET_EVIDENCES = MAIN_URL + "GetEvidences/";


    public static String SERVICE_GET_CHANGE_PASSWORD = MAIN_URL + "ChangePDP";

    //Event Manager

    public static String SERVICE_GET_LIST_OF_EVENTS = MAIN_URL + "GetListOfEvents/";

    public static String SERVICE_ADD_EVENT = MAIN_URL + "AddEvent/";


    //ATTENDANCE

    public static String SERVICE_SAVE_ATTENDANCE = MAIN_URL + "SaveAttandance/";

    public static String SERVICE_ATTENDANCE_BY_CLASS_SECTION = MAIN_URL + "GetAttandanceByClassSection/";


    //GET WARDS
    public static String SERVICE_GET_WARDS = MAIN_URL + "GetWards/";

    //GET Report Data
    public static String SERVICE_GET_REPORTDATA = MAIN_URL + "GetReportData/";


    public static String SERVICE_GET_MONTHS= MAIN_URL + "GetMonths/";

}
