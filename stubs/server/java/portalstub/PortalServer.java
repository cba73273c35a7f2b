// Stand-in for the app's school portal backend: a small HTTP server on 127.0.0.1 answering from data.json.
package portalstub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;

public final class PortalServer {

    private static final String API = "/LearnActivKG/api/sims/";
    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd-MM-yyyy");
    private static final Map<String, Function<Req, Object>> ROUTES = new HashMap<>();
    private static final Map<String, byte[]> UPLOADS = new HashMap<>();
    private static HttpServer server;
    private static String root;
    private static JsonObject data;

    static {
        DAY.setLenient(false);
        ROUTES.put("POST TOKEN", PortalServer::token);
        ROUTES.put("GET GetUserDetails", PortalServer::userDetails);
        ROUTES.put("GET GetWards", PortalServer::wards);
        ROUTES.put("POST ChangePDP", PortalServer::changePassword);
        ROUTES.put("GET GetWeeks", PortalServer::weeks);
        ROUTES.put("GET GetActivitiesByStudent", PortalServer::activities);
        ROUTES.put("POST GetActivitySkillsList", PortalServer::skills);
        ROUTES.put("GET GetActivitySkillsList", PortalServer::skills);
        ROUTES.put("POST GetEvidences", PortalServer::evidences);
        ROUTES.put("POST UploadEvidences", PortalServer::uploadEvidences);
        ROUTES.put("GET GetMonths", PortalServer::months);
        ROUTES.put("GET GetReportData", PortalServer::report);
        ROUTES.put("GET GetClassSections", PortalServer::classSections);
        ROUTES.put("GET GetClassSectionStudents", PortalServer::classSectionStudents);
        ROUTES.put("GET GetAttandanceByClassSection", PortalServer::attendance);
        ROUTES.put("POST SaveAttandance", PortalServer::saveAttendance);
        ROUTES.put("GET GetListOfEvents", PortalServer::events);
        ROUTES.put("POST AddEvent", PortalServer::addEvent);
        ROUTES.put("POST GetRubrics", PortalServer::rubrics);
        ROUTES.put("POST UpdateRubrics", PortalServer::updateRubrics);
    }

    public static synchronized String start() {
        if (server == null) {
            try {
                reset();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", PortalServer::handle);
                // started from a daemon thread so its dispatcher thread is a daemon too
                Thread t = new Thread(server::start);
                t.setDaemon(true);
                t.start();
                t.join();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        // set on every call: each Robolectric sandbox loads its own copy of this class and server
        System.setProperty("kgteacherapp.base_url", root + "LearnActivKG/");
        System.setProperty("kgteacherapp.store_url", root + "store/apps/details");
        return root + "LearnActivKG/";
    }

    public static synchronized void reset() {
        try (InputStream in = PortalServer.class.getResourceAsStream("/portalstub/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        UPLOADS.clear();
    }

    public static synchronized JsonObject data() {
        return data;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private record Req(List<String> args, String body) {
        String a(int i) {
            return i < args.size() ? args.get(i) : "";
        }

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        JsonArray array() {
            return JsonParser.parseString(body).getAsJsonArray();
        }

        Map<String, String> form() {
            Map<String, String> m = new HashMap<>();
            for (String p : body.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) m.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
            return m;
        }
    }

    private record Out(int code, String type, byte[] body) {
        Out(int code, JsonElement json) {
            this(code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Out out;
        try {
            synchronized (PortalServer.class) {
                out = route(ex);
            }
        } catch (RuntimeException | IOException e) {
            out = new Out(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (out == null) out = new Out(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
        ex.getResponseBody().write(out.body);
        ex.close();
    }

    private static Out route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.startsWith("/media/")) return media(path.substring(7));
        if (path.equals("/store/apps/details")) return store(new Req(List.of(), String.valueOf(ex.getRequestURI().getRawQuery())).form());
        List<String> parts = new ArrayList<>();
        if (path.equals("/LearnActivKG/TOKEN")) {
            parts.add("TOKEN");
        } else if (path.startsWith(API)) {
            for (String p : path.substring(API.length()).split("/")) parts.add(URLDecoder.decode(p, StandardCharsets.UTF_8));
        } else {
            return null;
        }
        Function<Req, Object> h = ROUTES.get(ex.getRequestMethod() + " " + parts.get(0));
        if (h == null) return null;
        Object r = h.apply(new Req(parts.subList(1, parts.size()), body));
        return r instanceof Out ? (Out) r : new Out(200, abs((JsonElement) r));
    }

    /** Copy of e with every "media/..." path made into a URL this server answers. */
    private static JsonElement abs(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), abs(x.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(abs(x)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("media/"))
            return new JsonPrimitive(root + e.getAsString());
        return e;
    }

    private static Out media(String name) throws IOException {
        byte[] b = UPLOADS.get(name);
        if (b == null) {
            if (name.contains("..") || name.isEmpty() || name.endsWith("/")) return null;
            try (InputStream in = PortalServer.class.getResourceAsStream("/portalstub/media/" + name)) {
                if (in == null) return null;
                b = in.readAllBytes();
            }
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "mp3", "audio/mpeg",
                "mp4", "video/mp4", "html", "text/html; charset=utf-8").getOrDefault(ext, "application/octet-stream");
        return new Out(200, type, b);
    }

    private static Out store(Map<String, String> query) {
        JsonObject s = data.getAsJsonObject("store");
        if (!str(s, "PackageId").equals(query.get("id"))) return null;
        String html = "<html><head><title>" + str(s, "AppName") + "</title></head><body><h1>" + str(s, "AppName")
                + "</h1><div class=\"info\"><div>Current Version</div><span>" + str(s, "CurrentVersion")
                + "</span></div></body></html>";
        return new Out(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers over the data ----

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static void copy(JsonObject to, JsonObject from, String... keys) {
        for (String k : keys) to.addProperty(k, str(from, k));
    }

    private static List<JsonObject> all(String list, String key, String value) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (key == null || str(e.getAsJsonObject(), key).equals(value)) r.add(e.getAsJsonObject());
        }
        return r;
    }

    private static JsonObject find(String list, String key, String value) {
        List<JsonObject> r = all(list, key, value);
        return r.isEmpty() ? null : r.get(0);
    }

    private static boolean school(String id) {
        return str(data.getAsJsonObject("school"), "SchoolId").equals(id);
    }

    private static JsonObject user(String userId, String schoolId) {
        return school(schoolId) ? find("users", "UserId", userId) : null;
    }

    private static Date day(String s) {
        try {
            return DAY.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    private static JsonObject status(boolean ok, String message) {
        JsonObject s = new JsonObject();
        s.addProperty("Status", ok);
        if (message != null) s.addProperty("Message", message);
        JsonObject r = new JsonObject();
        r.add("Response", s);
        return r;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject r = status(true, null);
        r.add(key, value);
        return r;
    }

    private static JsonObject top(boolean ok, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("Status", ok);
        r.addProperty("Message", message);
        return r;
    }

    private static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static JsonObject student(JsonObject s) {
        JsonObject cs = all("classSections", "ClassId", str(s, "ClassId")).stream()
                .filter(c -> str(c, "SectionId").equals(str(s, "SectionId"))).findFirst().orElse(null);
        JsonObject r = new JsonObject();
        copy(r, s, "StudentId", "StudentName", "ClassId", "SectionId", "AdmissionNo");
        r.addProperty("StudentImagePath", str(s, "Photo"));
        r.addProperty("UserPhotoName", str(s, "Photo").substring(str(s, "Photo").lastIndexOf('/') + 1));
        r.addProperty("ClassName", str(cs, "ClassName"));
        r.addProperty("SectionName", str(cs, "SectionName"));
        return r;
    }

    private static List<JsonObject> classStudents(String classId, String sectionId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject s : all("students", "ClassId", classId)) if (str(s, "SectionId").equals(sectionId)) r.add(student(s));
        return r;
    }

    private static String saveFile(String fileName, JsonArray fileData) {
        byte[] b = new byte[fileData.size()];
        for (int i = 0; i < b.length; i++) b[i] = (byte) fileData.get(i).getAsInt();
        int dot = fileName.lastIndexOf('.');
        String key = "up/" + (UPLOADS.size() + 1) + (dot < 0 ? "" : fileName.substring(dot).toLowerCase());
        UPLOADS.put(key, b);
        return "media/" + key;
    }

    private static String nextId(String list, String key) {
        int max = 0;
        for (JsonObject o : all(list, null, null)) max = Math.max(max, Integer.parseInt(str(o, key)));
        return String.valueOf(max + 1);
    }

    /** The skill parameter with this id and the skill that holds it, or null. */
    private static JsonObject[] parameter(String parameterId) {
        for (Map.Entry<String, JsonElement> s : data.getAsJsonObject("skills").entrySet())
            for (JsonElement p : s.getValue().getAsJsonObject().getAsJsonArray("Parameters"))
                if (str(p.getAsJsonObject(), "ParameterId").equals(parameterId))
                    return new JsonObject[]{p.getAsJsonObject(), s.getValue().getAsJsonObject()};
        return null;
    }

    // ---- endpoints ----

    private static Object token(Req r) {
        Map<String, String> f = r.form();
        JsonObject c = data.getAsJsonObject("client");
        JsonObject s = data.getAsJsonObject("school");
        JsonObject u = find("users", "LoginId", String.valueOf(f.get("username")));
        String error = !str(c, "GrantType").equals(f.get("grant_type")) ? "unsupported_grant_type"
                : !str(c, "ClientId").equals(f.get("client_id")) || !str(c, "ClientSecret").equals(f.get("client_secret")) ? "invalid_client"
                : !str(s, "Code").equalsIgnoreCase(f.get("orgId")) || u == null || !str(u, "Password").equals(f.get("password")) ? "invalid_grant" : null;
        if (error != null) {
            JsonObject e = new JsonObject();
            e.addProperty("error", error);
            return new Out(400, e);
        }
        JsonObject t = new JsonObject();
        t.addProperty("access_token", UUID.randomUUID().toString());
        t.addProperty("token_type", "bearer");
        t.addProperty("userName", str(u, "LoginId"));
        t.addProperty("UserId", str(u, "UserId"));
        t.addProperty("SchoolId", str(s, "SchoolId"));
        return t;
    }

    private static Object userDetails(Req r) {
        JsonObject u = user(r.a(0), r.a(1));
        if (u == null) return status(false, "Unknown user");
        JsonObject d = new JsonObject();
        copy(d, u, ("UserId FirstName MiddleName LastName UniqueId LoginId UserTypeId UserStatus MobileNo Email DateOfBirth"
                + " Gender Occupation PresentAddress PermanentAddress PhotoPath UserFoundAsType").split(" "));
        d.addProperty("FullName", (str(u, "FirstName") + " " + str(u, "LastName")).trim());
        d.addProperty("UserPhotName", str(u, "PhotoPath").substring(str(u, "PhotoPath").lastIndexOf('/') + 1));
        return ok("Data", d);
    }

    private static Object wards(Req r) {
        JsonObject u = user(r.a(0), r.a(1));
        if (u == null) return status(false, "Unknown user");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : all("students", "ParentId", str(u, "UserId"))) list.add(student(s));
        return ok("Data", arr(list));
    }

    private static Object changePassword(Req r) {
        JsonObject b = r.json();
        JsonObject u = user(str(b, "userid"), str(b, "schoolid"));
        if (u == null) return status(false, "Unknown user");
        if (!str(u, "Password").equals(str(b, "oldpwd"))) return status(false, "Old password is wrong");
        if (str(b, "newpwd").isEmpty()) return status(false, "New password is empty");
        u.addProperty("Password", str(b, "newpwd"));
        return status(true, "Password changed");
    }

    private static Object weeks(Req r) {
        if (!school(r.a(1)) || !r.a(0).isEmpty() && find("students", "StudentId", r.a(0)) == null)
            return status(false, "Unknown student");
        return ok("Weeks", data.getAsJsonArray("weeks"));
    }

    private static Object activities(Req r) {
        if (!school(r.a(1))) return status(false, "Unknown school");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : all("activities", "ClassId", r.a(2))) {
            if (!str(a, "WeekId").equals(r.a(4))) continue;
            JsonObject o = new JsonObject();
            copy(o, a, "ActivityId", "ActivityName", "DomainId", "DomainName", "ClassId");
            o.addProperty("SectionId", r.a(3));
            o.addProperty("FirstImagePath", str(a, "Image"));
            o.addProperty("DefaultImage", str(a, "Image"));
            o.addProperty("ActivityStatus", str(a, "Status"));
            list.add(o);
        }
        return ok("Data", arr(list));
    }

    private static Object skills(Req r) {
        JsonObject a = null;
        if (r.body.trim().startsWith("{")) {
            a = find("activities", "ActivityId", str(r.json(), "ActivityId"));
        } else {
            for (String p : r.args) if (a == null) a = find("activities", "ActivityId", p);
        }
        if (a == null) return status(false, "Unknown activity");
        JsonObject d = data.getAsJsonObject("skills").getAsJsonObject(str(a, "SkillId")).deepCopy();
        copy(d, a, "ActivityId", "ActivityName", "DomainId", "DomainName", "SkillId");
        for (JsonElement p : d.getAsJsonArray("Parameters")) {
            p.getAsJsonObject().addProperty("RubricId", str(d, "RubricId"));
            p.getAsJsonObject().add("GradingSacles", data.getAsJsonObject("gradingScales").get(str(d, "GradingScaleId")));
        }
        JsonArray list = new JsonArray();
        list.add(d);
        return ok("Data", list);
    }

    private static Object evidences(Req r) {
        JsonObject b = r.json();
        if (!school(str(b, "SchoolId"))) return status(false, "Unknown school");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : all("evidences", null, null)) {
            boolean match = true;
            for (String k : new String[]{"StudentId", "ClassId", "SectionId", "ActivityId", "ParameterId"})
                match &= str(b, k).isEmpty() || str(e, k).isEmpty() || str(b, k).equals(str(e, k));
            if (match) list.add(e);
        }
        return ok("Data", arr(list));
    }

    private static Object uploadEvidences(Req r) {
        JsonObject b = r.json();
        JsonArray files = b.has("EvidencesList") ? b.getAsJsonArray("EvidencesList") : new JsonArray();
        if (user(str(b, "UserId"), str(b, "SchoolId")) == null) return top(false, "Unknown user");
        if (files.size() == 0) return top(false, "No file to upload");
        for (JsonElement f : files)
            if (!f.getAsJsonObject().has("FileData") || f.getAsJsonObject().getAsJsonArray("FileData").size() == 0)
                return top(false, "Empty file: " + str(f.getAsJsonObject(), "FileName"));
        String type = str(b, "IsParent").equals("Y") ? "LessonPlanLevel-Parent" : str(b, "StudentId").isEmpty() ? "ClassLevel" : "StudentLevel";
        for (JsonElement f : files) {
            JsonObject o = new JsonObject();
            String id = nextId("evidences", "Id"), name = str(f.getAsJsonObject(), "FileName");
            o.addProperty("Id", id);
            o.addProperty("FileId", id);
            o.addProperty("FileName", name);
            o.addProperty("FileURL", saveFile(name, f.getAsJsonObject().getAsJsonArray("FileData")));
            o.addProperty("FileType", name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : "");
            o.addProperty("TypeOfEvidence", type);
            copy(o, b, "UserId", "StudentId", "ClassId", "SectionId", "ActivityId", "ParameterId", "SkillId");
            data.getAsJsonArray("evidences").add(o);
        }
        return top(true, files.size() + " evidence file(s) saved");
    }

    private static Object months(Req r) {
        if (user(r.a(0), r.a(1)) == null) return status(false, "Unknown user");
        return ok("Months", data.getAsJsonArray("months"));
    }

    private static Object report(Req r) {
        JsonObject m = find("months", "Id", r.a(4));
        if (!school(r.a(1)) || m == null || find("students", "StudentId", r.a(0)) == null) return status(false, "No such student or month");
        String monthYear;
        try {
            monthYear = new SimpleDateFormat("MM-yyyy").format(new SimpleDateFormat("MMMM-yyyy", Locale.ENGLISH).parse(str(m, "Name")));
        } catch (ParseException e) {
            return status(false, "Bad month name");
        }
        // syllabus completion: completed share of the class's activities in the month's weeks, overall and per domain
        Map<String, int[]> done = new LinkedHashMap<>();
        done.put("Overall", new int[2]);
        for (JsonObject a : all("activities", "ClassId", r.a(2))) {
            if (!str(find("weeks", "WeekId", str(a, "WeekId")), "StartDate").endsWith(monthYear)) continue;
            for (String g : new String[]{"Overall", str(a, "DomainName")}) {
                int[] c = done.computeIfAbsent(g, k -> new int[2]);
                c[0] += str(a, "Status").equals("Completed") ? 1 : 0;
                c[1]++;
            }
        }
        JsonArray syllabus = new JsonArray();
        if (done.get("Overall")[1] > 0) {
            for (Map.Entry<String, int[]> e : done.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("GroupName", e.getKey());
                o.addProperty("Name", e.getKey());
                o.addProperty("Value", String.valueOf(Math.round(100f * e.getValue()[0] / e.getValue()[1])));
                o.addProperty("SequnceNo", String.valueOf(syllabus.size() + 1));
                syllabus.add(o);
            }
        }
        JsonArray assessment = new JsonArray();
        JsonObject byMonth = data.getAsJsonObject("assessments").getAsJsonObject(r.a(0));
        if (byMonth != null && byMonth.has(r.a(4))) {
            for (JsonElement e : byMonth.getAsJsonArray(r.a(4))) {
                JsonArray row = e.getAsJsonArray();
                JsonObject o = new JsonObject();
                o.add("GroupName", row.get(0));
                o.add("Name", row.get(1));
                o.addProperty("Value", row.get(2).getAsInt());
                o.addProperty("SequnceNo", assessment.size() + 1);
                o.addProperty("DisplayValue", str(data.getAsJsonObject("ratings"), row.get(2).getAsString()));
                assessment.add(o);
            }
        }
        JsonObject res = ok("MonthName", new JsonPrimitive(str(m, "Name")));
        res.add("SyllabusCompletionData", syllabus);
        res.add("AssesementReportSectionData", assessment);
        return res;
    }

    private static Object classSections(Req r) {
        JsonObject u = user(r.a(0), r.a(1));
        if (u == null) return status(false, "Unknown user");
        return ok("Data", arr(all("classSections", "TeacherId", str(u, "UserId"))));
    }

    private static Object classSectionStudents(Req r) {
        if (user(r.a(0), r.a(1)) == null) return status(false, "Unknown user");
        return ok("Data", arr(classStudents(r.a(2), r.a(3))));
    }

    private static Object attendance(Req r) {
        Date from = day(r.a(4)), to = day(r.a(5));
        if (user(r.a(0), r.a(1)) == null || from == null || to == null || to.before(from)) return status(false, "Bad user or dates");
        List<JsonObject> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (c.setTime(from); !c.getTime().after(to); c.add(Calendar.DAY_OF_MONTH, 1)) {
            String date = DAY.format(c.getTime());
            JsonObject stored = data.getAsJsonObject("attendance").getAsJsonObject(date);
            for (JsonObject s : classStudents(r.a(2), r.a(3))) {
                JsonArray v = stored != null && stored.has(str(s, "StudentId")) ? stored.getAsJsonArray(str(s, "StudentId")) : null;
                s.addProperty("UserId", r.a(0));
                s.addProperty("SchoolId", r.a(1));
                s.addProperty("AttendanceDate", date);
                s.addProperty("Session1Attandance", v == null ? -1 : v.get(0).getAsInt());
                s.addProperty("Session2Attandance", v == null ? -1 : v.get(1).getAsInt());
                list.add(s);
            }
        }
        return ok("Data", arr(list));
    }

    private static Object saveAttendance(Req r) {
        JsonArray rows = r.array();
        if (rows.size() == 0) return top(false, "No attendance to save");
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (!school(str(o, "SchoolId")) || find("students", "StudentId", str(o, "StudentId")) == null || day(str(o, "AttendanceDate")) == null)
                return top(false, "Bad attendance row for student " + str(o, "StudentId"));
        }
        JsonObject byDate = data.getAsJsonObject("attendance");
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (!byDate.has(str(o, "AttendanceDate"))) byDate.add(str(o, "AttendanceDate"), new JsonObject());
            JsonObject date = byDate.getAsJsonObject(str(o, "AttendanceDate"));
            JsonArray v = date.has(str(o, "StudentId")) ? date.getAsJsonArray(str(o, "StudentId")) : new JsonArray();
            if (v.size() == 0) Arrays.asList(-1, -1).forEach(v::add);
            // 0 absent, 1 present; any other value (4 = the other session) leaves the stored one
            for (int i = 0; i < 2; i++) {
                String k = "Session" + (i + 1) + "Attandance";
                int x = o.has(k) ? o.get(k).getAsInt() : 4;
                if (x == 0 || x == 1) v.set(i, new JsonPrimitive(x));
            }
            date.add(str(o, "StudentId"), v);
        }
        return top(true, "Attendance saved for " + rows.size() + " student(s)");
    }

    private static Object events(Req r) {
        Date from = day(r.a(2)), to = day(r.a(3));
        int page;
        try {
            page = Integer.parseInt(r.a(4));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (user(r.a(0), r.a(1)) == null || from == null || to == null || page < 1) return status(false, "Bad user, dates or page");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject e : all("events", null, null))
            if (!day(str(e, "StartDate")).after(to) && !day(str(e, "EndDate")).before(from)) hits.add(e);
        hits.sort((x, y) -> day(str(y, "StartDate")).compareTo(day(str(x, "StartDate"))));
        int size = data.get("eventPageSize").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : hits.subList(Math.min(hits.size(), (page - 1) * size), Math.min(hits.size(), page * size))) {
            JsonObject o = new JsonObject();
            copy(o, e, "EventId", "Title", "StartDate", "EndDate", "Description");
            o.addProperty("DefaultImagePath", str(e, "Image"));
            // the app reads this as the total number of events and divides it by its page size
            o.addProperty("TotalNoOfPages", hits.size());
            o.addProperty("UserId", r.a(0));
            o.addProperty("SchoolId", r.a(1));
            list.add(o);
        }
        return ok("Data", arr(list));
    }

    private static Object addEvent(Req r) {
        JsonObject b = r.json();
        String start = str(b, "StartTime"), end = str(b, "EndTime");
        start = start.length() >= 10 ? start.substring(0, 10) : start;
        end = end.length() >= 10 ? end.substring(0, 10) : end;
        if (user(str(b, "UserId"), str(b, "SchoolId")) == null) return top(false, "Unknown user");
        if (str(b, "Subject").trim().isEmpty()) return top(false, "The event needs a name");
        if (day(start) == null || day(end) == null || day(end).before(day(start))) return top(false, "The event dates are not valid");
        JsonObject e = new JsonObject();
        e.addProperty("EventId", nextId("events", "EventId"));
        e.addProperty("Title", str(b, "Subject"));
        e.addProperty("StartDate", start);
        e.addProperty("EndDate", end);
        e.addProperty("Description", str(b, "Description"));
        JsonArray images = new JsonArray();
        if (b.has("EventImages")) {
            for (JsonElement i : b.getAsJsonArray("EventImages")) {
                JsonObject img = i.getAsJsonObject();
                if (img.has("FileData") && img.getAsJsonArray("FileData").size() > 0)
                    images.add(saveFile(str(img, "FileName"), img.getAsJsonArray("FileData")));
            }
        }
        e.addProperty("Image", images.size() > 0 ? images.get(0).getAsString() : "");
        e.add("Images", images);
        copy(e, b, "Code", "Location", "Priority", "UserId");
        data.getAsJsonArray("events").add(e);
        return top(true, "Event saved");
    }

    private static Object rubrics(Req r) {
        Map<String, String> f = r.form();
        JsonObject[] p = parameter(String.valueOf(f.get("ParameterId")));
        if (user(f.get("UserId"), f.get("SchoolId")) == null || p == null) return status(false, "Unknown user or parameter");
        JsonObject scales = data.getAsJsonObject("gradingScales");
        JsonElement scale = scales.get(scales.has(f.get("GcId")) ? f.get("GcId") : str(p[1], "GradingScaleId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : classStudents(f.get("ClassId"), f.get("SectionId"))) {
            String grade = str(data.getAsJsonObject("grades"), f.get("ActivityId") + "|" + str(p[0], "ParameterId") + "|" + str(s, "StudentId"));
            for (String k : new String[]{"UserId", "SchoolId", "ActivityId", "DomainId", "RubricId"}) s.addProperty(k, f.getOrDefault(k, ""));
            s.addProperty("SkillId", f.getOrDefault("Skillid", ""));
            s.addProperty("ParameterId", str(p[0], "ParameterId"));
            s.addProperty("ParameterName", str(p[0], "ParameterName"));
            s.add("GradingSacles", scale);
            s.addProperty("GradeId", grade);
            s.addProperty("Status", grade.isEmpty() ? 0 : 1);
            list.add(s);
        }
        return ok("Data", arr(list));
    }

    private static Object updateRubrics(Req r) {
        JsonArray rows = r.array();
        if (rows.size() == 0) return top(false, "No grades to save");
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            JsonObject[] p = parameter(str(o, "ParameterId"));
            boolean gradeKnown = str(o, "GradeId").isEmpty();
            if (p != null)
                for (JsonElement g : data.getAsJsonObject("gradingScales").getAsJsonArray(str(p[1], "GradingScaleId")))
                    gradeKnown |= str(g.getAsJsonObject(), "GradeId").equals(str(o, "GradeId"));
            if (!school(str(o, "SchoolId")) || p == null || !gradeKnown || find("students", "StudentId", str(o, "StudentId")) == null)
                return top(false, "Bad grade row for student " + str(o, "StudentId"));
        }
        JsonObject grades = data.getAsJsonObject("grades");
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            String key = str(o, "ActivityId") + "|" + str(o, "ParameterId") + "|" + str(o, "StudentId");
            if (str(o, "GradeId").isEmpty()) grades.remove(key);
            else grades.addProperty(key, str(o, "GradeId"));
        }
        return top(true, "Grades saved for " + rows.size() + " student(s)");
    }
}
