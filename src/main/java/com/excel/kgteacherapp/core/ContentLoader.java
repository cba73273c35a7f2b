/*
 * Builds the app's fixed starter content in memory and returns it as fresh ArrayLists of
 * data-table objects: two classes, two weeks, nineteen activities, four students and twenty-three
 * rubrics. The lists are linked only through id values set here. Weeks point at a class through
 * classId, activities at a week through weekId, and rubrics at an activity through activityId.
 * Every method is static, takes no input and builds new objects on each call, so the methods can
 * run in any order. Changing an id in one method without changing the matching value in another
 * breaks that link.
 */
package com.excel.kgteacherapp.core;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.database.Activity.ActivityDataTable;
import com.excel.kgteacherapp.database.Rubrics.RubricsDataTable;
import com.excel.kgteacherapp.database.Student.StudentDataTable;
import com.excel.kgteacherapp.database.TeacherClass.ClassDataTable;
import com.excel.kgteacherapp.database.Weeek.WeekDataTable;

import java.util.ArrayList;

/**
 * Holds no state and works only as a group of factory methods with hard-coded output. Adding
 * content means building another object block and adding it to that method's list.
 */
public class ContentLoader {
    /**
     * Returns the two class rows in insertion order: LKG with id 1, then UKG with id 2. These
     * integer ids are the values that weeks store in classId.
     */
    public static ArrayList<ClassDataTable> createClassContent(){
        ClassDataTable lkg=new ClassDataTable();
        // Both weeks in createWeekContent use classId 1, so renumbering LKG detaches them from it.
        lkg.id=1;
        lkg.name="LKG";

        ClassDataTable ukg=new ClassDataTable();
        // No week built here carries classId 2, so UKG starts with no weeks.
        ukg.id=2;
        ukg.name="UKG";

        // A new list and new objects are created on every call, so a caller that edits the result
        // does not change what later calls return.
        ArrayList<ClassDataTable> classes=new ArrayList<>();
        classes.add(lkg);
        classes.add(ukg);

        return classes;
    }

    /**
     * Returns two weeks, w1 then w2, both under class 1. Week ids are strings, unlike the integer
     * class ids, and each activity's weekId repeats one of these exact strings.
     */
    public static ArrayList<WeekDataTable> createWeekContent(){
        WeekDataTable week1=new WeekDataTable();
        week1.id="w1";
        week1.name="Week1";
        // classId must equal an id from createClassContent; 1 here is the LKG entry.
        week1.classId=1;

        WeekDataTable week2=new WeekDataTable();
        week2.id="w2";
        week2.name="Week2";
        week2.classId=1;

        ArrayList<WeekDataTable> weeks=new ArrayList<>();
        weeks.add(week1);
        weeks.add(week2);

        return weeks;
    }

    /**
     * Builds nineteen activities, a1 to a19, and returns them in that order. The first nine carry
     * weekId w1 and the last ten carry w2, so grouping by week gives 9 and 10 entries. skillId and
     * skillName are set as a pair on every row: 1 is gross motor, 2 social and behavioural, 3
     * creative, 4 fine motor and 5 cognitive.
     */
    public static ArrayList<ActivityDataTable> createActivityContent(){
        ActivityDataTable activity1=new ActivityDataTable();
        activity1.id="a1";
        activity1.name="Scissor Jumps";
        // skillId is the grouping number and skillName repeats the same category as display text.
        // Changing one without the other leaves that row with two labels that disagree.
        activity1.skillId=1;
        activity1.skillName="Gross Motor Development";
        // Both progress flags start at 0 for every activity built here, so the seed content never
        // arrives already marked completed or assessed.
        activity1.isCompleted=0;
        activity1.isAssessed=0;
        // learningOutComes holds the one-line goal, while explanation holds the longer
        // instructions as free text.
        activity1.learningOutComes="Jump up and switch legs so that the other leg is in front";
        activity1.explanation="Have them position one leg in front of the other. Let them jump up and switch legs so that the opposite leg is forward. This is an in-place exercise";
        // skills is one comma-separated string rather than a list, and across the rows the space
        // after each comma is sometimes present and sometimes not.
        activity1.skills="Develop Balance,Concentration";
        // An empty learningContents string means no attached material; a1 to a4 all use it, and
        // the rows after them list paths instead.
        activity1.learningContents="";
        activity1.weekId="w1";
        // activityImage is a relative path string under the Inforgraphics folder, and the folder
        // is spelled the same way on every row.
        activity1.activityImage="Inforgraphics/CD5.png";

        ActivityDataTable activity2=new ActivityDataTable();
        activity2.id="a2";
        activity2.name="Act Out What I Say";
        activity2.skillId=1;
        activity2.skillName="Gross Motor Development";
        activity2.isCompleted=0;
        activity2.isAssessed=0;
        activity2.learningOutComes="Participate in the 'Act Out What I Say' game";
        // The instructions stay on one line; unlike a3 below, this text has no line-break escapes.
        activity2.explanation="Have the children stand in a circle. Randomly call out action words like - eat, jog, jump, hop, skip, play, drink, write, read, dance etc. and let them act out the words without speaking";
        activity2.skills="Listening skills, Vocabulary, Physical and mental alertness";
        activity2.learningContents="";
        activity2.weekId="w1";
        activity2.activityImage="Inforgraphics/GM2.png";

        ActivityDataTable activity3=new ActivityDataTable();
        activity3.id="a3";
        activity3.name="What should we do? - Negotiation Activity";
        activity3.skillId=2;
        activity3.skillName="Social and Behavioural Development";
        activity3.isCompleted=0;
        activity3.isAssessed=0;
        activity3.learningOutComes="Role play the given situations using puppets";
        // The \n escapes split the explanation into a numbered list of four situations. The
        // escaped quote near the end puts a literal double-quote character in the text just before
        // the final line break.
        activity3.explanation="Have them imagine that puppets are their friends. Give each child a situation and have them deal with the situation. E.g. \n1. Both of them want the same toy\n2. There are three children and the game they are playing is for two children\n3. Two of them are thirsty but there is only one glass of water\n4. One child has dropped his/her snacks\"\n";
        activity3.skills="Problem solving, Language development";
        activity3.learningContents="";
        activity3.weekId="w1";
        activity3.activityImage="Inforgraphics/CA2.png";

        ActivityDataTable activity4=new ActivityDataTable();
        activity4.id="a4";
        activity4.name="Happy Bookmarks";
        activity4.skillId=2;
        activity4.skillName="Social and Behavioural Development";
        activity4.isCompleted=0;
        activity4.isAssessed=0;
        activity4.learningOutComes="Give bookmarks to people who bring in happiness";
        // The text mentions two weeks, but weekId holds a single week per row, so a4 is linked
        // only to w1.
        activity4.explanation="Have them make various bookmarks (origami, using ice cream sticks). Let them share their bookmarks. Help them understand that even a smile could bring happiness. You may continue this activity for two weeks. It may be in the classroom or outside";
        activity4.skills="Interpersonal development, Intrapersonal development";
        activity4.learningContents="";
        activity4.weekId="w1";
        activity4.activityImage="Inforgraphics/CD2.png";

        ActivityDataTable activity5=new ActivityDataTable();
        activity5.id="a5";
        activity5.name="Colouring - Square";
        activity5.skillId=3;
        activity5.skillName="Creative / Aesthetic Development";
        activity5.isCompleted=0;
        activity5.isAssessed=0;
        activity5.learningOutComes="Colour the square";
        // Activities a5 to a17 set explanation to an empty string and carry their material in
        // learningContents instead.
        activity5.explanation="";
        activity5.skills="Fine motor development, Eye-hand coordination";
        // learningContents here names a PDF under the Activity Sheets folder, with the space in
        // the folder name written as a plain space.
        activity5.learningContents="Activity Sheets/1.pdf";
        activity5.weekId="w1";
        activity5.activityImage="Inforgraphics/CA3.png";

        ActivityDataTable activity6=new ActivityDataTable();
        activity6.id="a6";
        activity6.name="Bubbles Craft (Letter b)";
        activity6.skillId=3;
        activity6.skillName="Creative / Aesthetic Development";
        activity6.isCompleted=0;
        activity6.isAssessed=0;
        activity6.learningOutComes="Make some bubbles to use them to paint";
        activity6.explanation="";
        activity6.skills="Fine motor development, Creativity";
        activity6.learningContents="Activity Sheets/4.pdf";
        activity6.weekId="w1";
        activity6.activityImage="Inforgraphics/CA4.png";

        ActivityDataTable activity7=new ActivityDataTable();
        activity7.id="a7";
        activity7.name="Dairy Doll Craft (Letter d)";
        activity7.skillId=3;
        activity7.skillName="Creative / Aesthetic Development";
        activity7.isCompleted=0;
        activity7.isAssessed=0;
        activity7.learningOutComes="Make a Dairy Doll";
        activity7.explanation="";
        activity7.skills="Fine motor development, Creativity, Bilateral hand coordination";
        activity7.learningContents="Activity Sheets/6.pdf";
        activity7.weekId="w1";
        activity7.activityImage="Inforgraphics/SB1.png";

        ActivityDataTable activity8=new ActivityDataTable();
        activity8.id="a8";
        activity8.name="Fish Art (Letter f)";
        activity8.skillId=3;
        activity8.skillName="Creative / Aesthetic Development";
        activity8.isCompleted=0;
        activity8.isAssessed=0;
        activity8.learningOutComes="Decorate the body of the fish using cotton balls dipped in paint";
        activity8.explanation="";
        activity8.skills="Fine motor development, Creativity, Tactile development";
        activity8.learningContents="Activity Sheets/8.pdf";
        activity8.weekId="w1";
        activity8.activityImage="Inforgraphics/SB2.png";

        ActivityDataTable activity9=new ActivityDataTable();
        activity9.id="a9";
        activity9.name="Gate Art (Letter g)";
        activity9.skillId=3;
        activity9.skillName="Creative / Aesthetic Development";
        activity9.isCompleted=0;
        activity9.isAssessed=0;
        activity9.learningOutComes="Decorate the outline image of the gate using bits of coloured paper or glitter powder";
        activity9.explanation="";
        activity9.skills="Fine motor development, Creativity, Eye-hand coordination";
        activity9.learningContents="Activity Sheets/10.pdf";
        activity9.weekId="w1";
        activity9.activityImage="Inforgraphics/CA1.png";

        ActivityDataTable activity10=new ActivityDataTable();
        activity10.id="a10";
        activity10.name="Colouring - Tools of Personal Hygiene";
        // skillId 4 starts here and runs through a13, and each of those rows uses the same
        // skillName text.
        activity10.skillId=4;
        activity10.skillName="Fine Motor Development";
        activity10.isCompleted=0;
        activity10.isAssessed=0;
        activity10.learningOutComes="Colour the things we use to keep our body clean";
        activity10.explanation="";
        activity10.skills="Eye-hand coordination, Develop well-being awareness";
        activity10.learningContents="Activity Sheets/54.pdf";
        // First activity of week two; every row from here to a19 carries weekId w2.
        activity10.weekId="w2";
        activity10.activityImage="Inforgraphics/FD2.png";

        ActivityDataTable activity11=new ActivityDataTable();
        activity11.id="a11";
        activity11.name="Sand Tracing - letters b, c, d, f, g";
        activity11.skillId=4;
        activity11.skillName="Fine Motor Development";
        activity11.isCompleted=0;
        activity11.isAssessed=0;
        activity11.learningOutComes="Trace letters b, c, d, f, g on sand";
        activity11.explanation="";
        activity11.skills="Eye-hand coordination, Tactile development";
        // This path writes %20, the URL percent-encoding of a space, where the Activity Sheets
        // paths keep a plain space. The string is stored exactly as written, with no decoding done
        // here.
        activity11.learningContents="Rhymes/Phonic%20rhyme%20b/index.html";
        activity11.weekId="w2";
        activity11.activityImage="Inforgraphics/CD4.png";

        ActivityDataTable activity12=new ActivityDataTable();
        activity12.id="a12";
        activity12.name="Colouring - letters b, c, d, f, g";
        activity12.skillId=4;
        activity12.skillName="Fine Motor Development";
        activity12.isCompleted=0;
        activity12.isAssessed=0;
        activity12.learningOutComes="Colour the letters b, c, d, f, g";
        activity12.explanation="";
        activity12.skills="Eye-hand coordination";
        // One learningContents string can hold several comma-separated paths that mix PDF sheets
        // with HTML pages. This one has five PDFs and two rhyme pages, seven entries in all.
        activity12.learningContents="12.pdf,14.pdf,16.pdf,18.pdf,20.pdf,Rhymes/Phonic%20rhyme%20d/index.html,Rhymes/Phonic%20rhyme%20f/index.html";
        activity12.weekId="w2";
        activity12.activityImage="Inforgraphics/CD1.png";

        ActivityDataTable activity13=new ActivityDataTable();
        activity13.id="a13";
        activity13.name="Writing - letters b, c, d, f, g";
        activity13.skillId=4;
        activity13.skillName="Fine Motor Development";
        activity13.isCompleted=0;
        activity13.isAssessed=0;
        activity13.learningOutComes="Write the letters b, c, d, f, g";
        activity13.explanation="";
        activity13.skills="Eye-hand coordination";
        // Built by joining two literals. The \\ escape adds one backslash, so the last entry reads
        // Games, a backslash, then the maze folder and index.html. Six entries result: five sheets
        // and one game page.
        activity13.learningContents="Activity Sheets/22.pdf,Activity Sheets/24.pdf,Activity Sheets/26.pdf,Activity Sheets/28.pdf,Activity Sheets/30.pdf,Games\\"+"LKG_Eng_Phonics Association_Maze1\\index.html";
        activity13.weekId="w2";
        activity13.activityImage="Inforgraphics/FD1.png";

        ActivityDataTable activity14=new ActivityDataTable();
        activity14.id="a14";
        activity14.name="Shapes - Poem - Square";
        activity14.skillId=5;
        activity14.skillName="Cognitive Development (Language Development, Visual and Auditory)";
        activity14.isCompleted=0;
        activity14.isAssessed=0;
        activity14.learningOutComes="Listen to the poem about a square";
        activity14.explanation="";
        activity14.skills="Listening Skills, Vocabulary";
        activity14.learningContents="Activity Sheets/2.pdf";
        activity14.weekId="w2";
        activity14.activityImage="Inforgraphics/CD6.png";

        ActivityDataTable activity15=new ActivityDataTable();
        activity15.id="a15";
        activity15.name="Find the squares";
        activity15.skillId=5;
        activity15.skillName="Cognitive Development (Language Development, Visual and Auditory)";
        activity15.isCompleted=0;
        activity15.isAssessed=0;
        activity15.learningOutComes="Identify squares";
        activity15.explanation="";
        activity15.skills="Visual discrimination, Observation skills, Problem Solving";
        activity15.learningContents="Activity Sheets/3.pdf";
        activity15.weekId="w2";
        activity15.activityImage="Inforgraphics/FD3.png";

        ActivityDataTable activity16=new ActivityDataTable();
        activity16.id="a16";
        activity16.name="Matching - Parts of the Body and Clothing";
        activity16.skillId=5;
        activity16.skillName="Cognitive Development (Language Development, Visual and Auditory)";
        activity16.isCompleted=0;
        activity16.isAssessed=0;
        activity16.learningOutComes="Match the parts of the body with the appropriate clothing";
        activity16.explanation="";
        activity16.skills="Speaking Skills, Vocabulary";
        activity16.learningContents="Activity Sheets/56.pdf,Games/Parts%20of%20the%20body/index.html";
        activity16.weekId="w2";
        activity16.activityImage="Inforgraphics/CD3.png";

        ActivityDataTable activity17=new ActivityDataTable();
        activity17.id="a17";
        activity17.name="Introduce the sound of the letters b, c, d, f, g";
        activity17.skillId=5;
        activity17.skillName="Cognitive Development (Language Development, Visual and Auditory)";
        activity17.isCompleted=0;
        activity17.isAssessed=0;
        activity17.learningOutComes="List words that begin with the b, c, d, f, g sounds";
        activity17.explanation="";
        activity17.skills="Speaking Skills, Vocabulary";
        activity17.learningContents="Activity Sheets/32.pdf,34.pdf,36.pdf,38.pdf,40.pdf";
        activity17.weekId="w2";
        activity17.activityImage="Inforgraphics/GM1.png";

        ActivityDataTable activity18=new ActivityDataTable();
        activity18.id="a18";
        activity18.name="Letter song b, c, d, f, g";
        activity18.skillId=5;
        activity18.skillName="Cognitive Development (Language Development, Visual and Auditory)";
        activity18.isCompleted=0;
        activity18.isAssessed=0;
        activity18.learningOutComes="Sing the letter song b, c, d, f, g";
        // explanation is not assigned for a18 or a19, so those two rows keep whatever value a new
        // ActivityDataTable gives that field.
        activity18.skills="Vocabulary, Speaking Skills";
        activity18.learningContents="Activity Sheets/42.pdf,Activity Sheets/44.pdf,Activity Sheets/46.pdf,Activity Sheets/48.pdf,Activity Sheets/50.pdf,Games/cbfd%20odd%20one%20out/index.html";
        activity18.weekId="w2";
        activity18.activityImage="Inforgraphics/FD4.png";

        ActivityDataTable activity19=new ActivityDataTable();
        activity19.id="a19";
        activity19.name="Jigsaw Puzzle (Letter c)";
        activity19.skillId=5;
        activity19.skillName="Cognitive Development (Language Development, Visual and Auditory)";
        activity19.isCompleted=0;
        activity19.isAssessed=0;
        activity19.learningOutComes="Complete the letter c - car - jigsaw puzzle";
        activity19.skills="Visual discrimination, Problem Solving, Logical reasoning";
        // a19 lists a single file and has exactly one rubric in createRubricsData, r39.
        activity19.learningContents="52.pdf";
        activity19.weekId="w2";
        activity19.activityImage="Inforgraphics/CA5.png";

        // The order of the add calls sets the returned order. An activity built above but never
        // added here would not reach callers.
        ArrayList<ActivityDataTable> activities=new ArrayList<>();
        activities.add(activity1);
        activities.add(activity2);
        activities.add(activity3);
        activities.add(activity4);
        activities.add(activity5);
        activities.add(activity6);
        activities.add(activity7);
        activities.add(activity8);
        activities.add(activity9);
        activities.add(activity10);
        activities.add(activity11);
        activities.add(activity12);
        activities.add(activity13);
        activities.add(activity14);
        activities.add(activity15);
        activities.add(activity16);
        activities.add(activity17);
        activities.add(activity18);
        activities.add(activity19);

        return activities;
    }

    /**
     * Returns four students, s1 to s4, in that order. No class, week or activity id is set on them
     * here, so nothing in this class links a student to a class or an activity.
     */
    public static ArrayList<StudentDataTable> createStudentContent(){
        // The fully qualified name refers to the same StudentDataTable type imported at the top;
        // it only spells out the package.
        com.excel.kgteacherapp.database.Student.StudentDataTable student1=new com.excel.kgteacherapp.database.Student.StudentDataTable();
        student1.id="s1";
        student1.name="Alden Marsh";
        // studentImage stores an Android drawable resource id, an int from the generated R class,
        // not a file path. All four students get the same ic_user drawable.
        student1.studentImage=R.drawable.ic_user;

        com.excel.kgteacherapp.database.Student.StudentDataTable student2=new com.excel.kgteacherapp.database.Student.StudentDataTable();
        student2.id="s2";
        student2.name="Priya";
        student2.studentImage=R.drawable.ic_user;

        com.excel.kgteacherapp.database.Student.StudentDataTable student3=new com.excel.kgteacherapp.database.Student.StudentDataTable();
        student3.id="s3";
        student3.name="Lina";
        student3.studentImage=R.drawable.ic_user;

        com.excel.kgteacherapp.database.Student.StudentDataTable student4=new com.excel.kgteacherapp.database.Student.StudentDataTable();
        student4.id="s4";
        student4.name="Tomas";
        student4.studentImage=R.drawable.ic_user;

        ArrayList<StudentDataTable> students=new ArrayList<>();
        students.add(student1);
        students.add(student2);
        students.add(student3);
        students.add(student4);

        return students;
    }

    /**
     * Builds twenty-three rubrics and returns them in the order they are added. Each rubric points
     * to one activity through activityId, and one activity can have several: a7, a14 and a18 each
     * get three. Activities a1 to a4 and a11 get none, so a lookup by any of those ids finds
     * nothing.
     */
    public static ArrayList<RubricsDataTable> createRubricsData(){
        RubricsDataTable rubrics1=new RubricsDataTable();
        rubrics1.id="r1";
        rubrics1.name="Skill Enhanced: Recognising and Colouring";
        // Each rubric here sets all three measurement description fields, giving three graded
        // wordings of one skill as text with no numeric score attached.
        rubrics1.measurementDescriptionOne="Recognises the shape and colours with ease";
        rubrics1.measurementDescriptionTwo="Tries to recognise the shape and colours";
        rubrics1.measurementDescriptionThree="Recognises and colours the shape with some effort";
        // activityId must equal an id string from createActivityContent; r1 attaches to a5, the
        // square colouring sheet.
        rubrics1.activityId="a5";

        RubricsDataTable rubrics2=new RubricsDataTable();
        rubrics2.id="r2";
        rubrics2.name="Skill Enhanced: Gross Motor Skill";
        rubrics2.measurementDescriptionOne="Blows a foam of bubbles easily";
        rubrics2.measurementDescriptionTwo="Blows a foam of bubbles with teacher’s support";
        rubrics2.measurementDescriptionThree="Blows a foam of bubbles with some effort";
        // r2 and r3 both attach to a6, one activity assessed on two separate skills.
        rubrics2.activityId="a6";

        RubricsDataTable rubrics3=new RubricsDataTable();
        rubrics3.id="r3";
        rubrics3.name="Skill Enhanced: Creativity";
        rubrics3.measurementDescriptionOne="Uses many colour combinations to create an interesting image on his/her own";
        rubrics3.measurementDescriptionTwo="Uses many colour combinations to create an interesting image with teacher’s support";
        rubrics3.measurementDescriptionThree="Uses many colour combinations to create an interesting image with some effort";
        rubrics3.activityId="a6";

        RubricsDataTable rubrics4=new RubricsDataTable();
        rubrics4.id="r4";
        rubrics4.name="Skill Enhanced: Identification";
        rubrics4.measurementDescriptionOne="Identifies all the parts of the face easily";
        rubrics4.measurementDescriptionTwo="Identifies all the parts of the face with teacher’s support";
        rubrics4.measurementDescriptionThree="Identifies all the parts of the face with some effort";
        rubrics4.activityId="a7";

        RubricsDataTable rubrics5=new RubricsDataTable();
        rubrics5.id="r5";
        rubrics5.name="Skill Enhanced: Fine Motor Skill: Sticking";
        rubrics5.measurementDescriptionOne="Sticks neatly";
        rubrics5.measurementDescriptionTwo="Sticks neatly with teacher’s support";
        rubrics5.measurementDescriptionThree="Sticks neatly with some effort";
        rubrics5.activityId="a7";

        RubricsDataTable rubrics6=new RubricsDataTable();
        rubrics6.id="r6";
        rubrics6.name="Skill Enhanced: Creativity";
        rubrics6.measurementDescriptionOne="Organizes the picture in a creative way";
        rubrics6.measurementDescriptionTwo="Organizes the picture with the support of the teacher";
        rubrics6.measurementDescriptionThree="Organizes the picture with some effort";
        rubrics6.activityId="a7";

        RubricsDataTable rubrics7=new RubricsDataTable();
        rubrics7.id="r7";
        rubrics7.name="Skill Enhanced: Fine Motor Skill: Printing";
        rubrics7.measurementDescriptionOne="Dips the cotton ball in the colour and prints on the body of the fish";
        rubrics7.measurementDescriptionTwo="Dips the cotton ball in the colour and prints on the body of the fish neatly with teacher’s support";
        rubrics7.measurementDescriptionThree="Dips the cotton ball in the colour and prints on the body of the fish neatly with some effort";
        rubrics7.activityId="a8";

        RubricsDataTable rubrics8=new RubricsDataTable();
        rubrics8.id="r8";
        rubrics8.name="Skill Enhanced: Fine Motor Skill: Sticking";
        rubrics8.measurementDescriptionOne="Sticks the bits of coloured paper/ glitter powder neatly";
        rubrics8.measurementDescriptionTwo="Sticks the bits of coloured paper/ glitter powder neatly with teacher’s support";
        rubrics8.measurementDescriptionThree="Sticks the bits of coloured paper/ glitter powder with some effort";
        rubrics8.activityId="a9";

        RubricsDataTable rubrics9=new RubricsDataTable();
        rubrics9.id="r9";
        rubrics9.name="Skill Enhanced: Identification";
        rubrics9.measurementDescriptionOne="Identifies all the items used to clean our body parts with ease";
        rubrics9.measurementDescriptionTwo="Identifies all the items used to clean our body parts with some prompting";
        rubrics9.measurementDescriptionThree="Identifies all the items used to clean our body parts with some effort";
        rubrics9.activityId="a10";

        RubricsDataTable rubrics10=new RubricsDataTable();
        rubrics10.id="r10";
        rubrics10.name="Skill Enhanced: Fine Motor Skill: Colouring";
        rubrics10.measurementDescriptionOne="Colours with ease";
        rubrics10.measurementDescriptionTwo="Colours with teacher’s support";
        rubrics10.measurementDescriptionThree="Colours with some effort";
        rubrics10.activityId="a10";

        RubricsDataTable rubrics11=new RubricsDataTable();
        rubrics11.id="r11";
        rubrics11.name="Skills Enhanced: Listening and Pronunciation";
        rubrics11.measurementDescriptionOne="Listens and pronounces the /b/ sound correctly";
        rubrics11.measurementDescriptionTwo="Listens and pronounces the /b/ sound on prompting";
        rubrics11.measurementDescriptionThree="Listens and pronounces the /b/ sound with some effort";
        rubrics11.activityId="a12";

        RubricsDataTable rubrics12=new RubricsDataTable();
        rubrics12.id="r12";
        rubrics12.name="Skill Enhanced: Fine Motor Skill: Colouring";
        rubrics12.measurementDescriptionOne="Holds the crayon firmly and colours neatly";
        rubrics12.measurementDescriptionTwo="Holds the crayon and colours";
        rubrics12.measurementDescriptionThree="Holds the crayon and colours with some effort";
        rubrics12.activityId="a12";

        // Rubric ids jump from r12 to r21 and later to r26 and r36. The ids are strings, and
        // nothing here relies on them being numbered without gaps.
        RubricsDataTable rubrics21=new RubricsDataTable();
        rubrics21.id="r21";
        rubrics21.name="Skills Enhanced: Fine Motor Skills: Tracing and Writing";
        rubrics21.measurementDescriptionOne="Traces and writes neatly";
        rubrics21.measurementDescriptionTwo="Traces and writes neatly with teacher’s support";
        rubrics21.measurementDescriptionThree="Traces and writes neatly with some effort";
        rubrics21.activityId="a13";

        RubricsDataTable rubrics26=new RubricsDataTable();
        rubrics26.id="r26";
        rubrics26.name="Skills Enhanced: Listening and Comprehension";
        rubrics26.measurementDescriptionOne="Listens attentively and grasps the content with ease";
        rubrics26.measurementDescriptionTwo="Listens and grasps the content after second reading";
        rubrics26.measurementDescriptionThree="Listens and grasps the content but with some further explanation and illustrations";
        rubrics26.activityId="a14";

        RubricsDataTable rubrics27=new RubricsDataTable();
        rubrics27.id="r27";
        rubrics27.name="Skill Enhanced: Vocabulary";
        rubrics27.measurementDescriptionOne="Grasps new words with ease and uses them";
        rubrics27.measurementDescriptionTwo="Grasps new words but hesitates to use them";
        rubrics27.measurementDescriptionThree="Grasps new words with some effort";
        rubrics27.activityId="a14";

        RubricsDataTable rubrics28=new RubricsDataTable();
        rubrics28.id="r28";
        rubrics28.name="Skill Enhanced: Reciting";
        rubrics28.measurementDescriptionOne="Recites easily with no mistakes";
        rubrics28.measurementDescriptionTwo="Recites with some prompting";
        rubrics28.measurementDescriptionThree="Recites with some effort";
        rubrics28.activityId="a14";

        RubricsDataTable rubrics29=new RubricsDataTable();
        rubrics29.id="r29";
        rubrics29.name="Skill Enhanced: Recognising";
        rubrics29.measurementDescriptionOne="Recognises the square easily";
        rubrics29.measurementDescriptionTwo="Recognises the square on prompting";
        rubrics29.measurementDescriptionThree="Recognises the square with some effort";
        rubrics29.activityId="a15";

        RubricsDataTable rubrics30=new RubricsDataTable();
        rubrics30.id="r30";
        rubrics30.name="Skill Enhanced: Identification and Matching";
        rubrics30.measurementDescriptionOne="Identifies and matches the objects to the body parts with ease";
        rubrics30.measurementDescriptionTwo="Identifies and matches the objects to the body parts with some prompting";
        rubrics30.measurementDescriptionThree="Identifies and matches the objects to the body parts with some effort";
        rubrics30.activityId="a16";

        RubricsDataTable rubrics31=new RubricsDataTable();
        rubrics31.id="r31";
        rubrics31.name="Skills Enhanced: Listening and Pronunciation";
        rubrics31.measurementDescriptionOne="Listens and pronounces the words correctly";
        rubrics31.measurementDescriptionTwo="Listens and pronounces the words on prompting";
        rubrics31.measurementDescriptionThree="Listens and pronounces the words with some effort";
        rubrics31.activityId="a17";

        RubricsDataTable rubrics36=new RubricsDataTable();
        rubrics36.id="r36";
        rubrics36.name="Skill Enhanced: Identification and Relation";
        rubrics36.measurementDescriptionOne="Identifies and relates the words with the images";
        rubrics36.measurementDescriptionTwo="Identifies and relates the words with the images with teacher’s support";
        rubrics36.measurementDescriptionThree="Identifies and relates the words with the images with some effort";
        rubrics36.activityId="a18";

        RubricsDataTable rubrics37=new RubricsDataTable();
        rubrics37.id="r37";
        rubrics37.name="Skills Enhanced: Listening and Pronunciation";
        rubrics37.measurementDescriptionOne="Listens and pronounces the letter sound /b/";
        rubrics37.measurementDescriptionTwo="Listens and pronounces the letter sound /b/ on prompting";
        rubrics37.measurementDescriptionThree="Listens and pronounces the letter sound /b/ with some effort";
        rubrics37.activityId="a18";

        RubricsDataTable rubrics38=new RubricsDataTable();
        rubrics38.id="r38";
        rubrics38.name="Skill Enhanced: Recitation";
        rubrics38.measurementDescriptionOne="Recites with proper pause and intonation";
        rubrics38.measurementDescriptionTwo="Recites with considerable prompting";
        rubrics38.measurementDescriptionThree="Recites, but with a few errors";
        rubrics38.activityId="a18";

        RubricsDataTable rubrics39=new RubricsDataTable();
        rubrics39.id="r39";
        rubrics39.name="Skill Enhanced: Problem Solving";
        rubrics39.measurementDescriptionOne="Solves the puzzle easily";
        rubrics39.measurementDescriptionTwo="Solves the puzzle with teacher’s support";
        rubrics39.measurementDescriptionThree="Solves the puzzle with some effort";
        rubrics39.activityId="a19";

        // List order follows the add calls, not the number inside the id, so r21 sits directly
        // after r12, at index 12 of the returned list.
        ArrayList<RubricsDataTable> rubrics=new ArrayList<>();
        rubrics.add(rubrics1);
        rubrics.add(rubrics2);
        rubrics.add(rubrics3);
        rubrics.add(rubrics4);
        rubrics.add(rubrics5);
        rubrics.add(rubrics6);
        rubrics.add(rubrics7);
        rubrics.add(rubrics8);
        rubrics.add(rubrics9);
        rubrics.add(rubrics10);
        rubrics.add(rubrics11);
        rubrics.add(rubrics12);
        rubrics.add(rubrics21);
        rubrics.add(rubrics26);
        rubrics.add(rubrics27);
        rubrics.add(rubrics28);
        rubrics.add(rubrics29);
        rubrics.add(rubrics30);
        rubrics.add(rubrics31);
        rubrics.add(rubrics36);
        rubrics.add(rubrics37);
        rubrics.add(rubrics38);
        rubrics.add(rubrics39);

        return rubrics;
    }
}
