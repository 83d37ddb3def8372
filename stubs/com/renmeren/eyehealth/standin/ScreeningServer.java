/*
 * Stand-in for the screening server (the host behind ApiService and DownloadService) and for the
 * OSS bucket its StsUploadResponse answer points at: only the endpoints this app calls from code
 * that runs, on 127.0.0.1, working on data seeded from seed.json beside this file. The app reaches
 * it through its own "address" setting (SharedPreferences "save", key "address").
 */
package com.renmeren.eyehealth.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every answer but the OSS one is the wrapper JsonBean reads: result, success, error,
 * unAuthorizedRequest. A call that needs a login and has no known Bearer token gets HTTP 401 with
 * unAuthorizedRequest set. Organization and screening-unit codes are hierarchical: "A.B" is a
 * child of "A".
 *
 * <p>By hand: {@code java -cp <classes>:<gson.jar> com.renmeren.eyehealth.standin.ScreeningServer
 * [port] [seed.json]}, then type http://127.0.0.1:PORT (no trailing slash: the screen adds it) on
 * the app's server-address screen.
 * In tests: {@code ScreeningServer.start(0)}, then put {@link #getAddress()} into the "address"
 * setting.
 */
public class ScreeningServer {

    public static final String DEFAULT_SEED = "stubs/com/renmeren/eyehealth/standin/seed.json";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Seed seed;
    /**
     * Folder of the seed file, for the apk file it names; null when the seed came from the class
     * path.
     */
    private final File seedDir;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Session> sessions = new HashMap<>();
    /**
     * examRecordId -> examinationType -> the last upload of that exam.
     */
    private final Map<String, Map<String, ExamData>> examData = new HashMap<>();
    /**
     * securityToken -> what StsUploadResponse handed out with it.
     */
    private final Map<String, UploadGrant> grants = new HashMap<>();
    /**
     * "bucket/object" -> bytes PUT there.
     */
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private byte[] apk;

    private ScreeningServer(int port, Seed seed, File seedDir) throws IOException {
        this.seed = seed;
        this.seedDir = seedDir;
        for (Tenancy tenancy : seed.tenancies) {
            for (StoredExam stored : tenancy.examData) {
                store(stored.examRecordId, stored.examinationType,
                        new ExamData(stored.topic, stored.message, stored.examinationType, null, stored.time));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Starts on 127.0.0.1 with the seed file beside this class; port 0 picks a free port.
     */
    public static ScreeningServer start(int port) throws IOException {
        InputStream in = ScreeningServer.class.getResourceAsStream("seed.json");
        if (in != null) {
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new ScreeningServer(port, GSON.fromJson(reader, Seed.class), null);
            }
        }
        return start(port, new File(DEFAULT_SEED));
    }

    public static ScreeningServer start(int port, File seedFile) throws IOException {
        if (!seedFile.isFile()) {
            throw new FileNotFoundException("seed file " + seedFile.getAbsolutePath());
        }
        try (Reader reader = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8)) {
            return new ScreeningServer(port, GSON.fromJson(reader, Seed.class), seedFile.getAbsoluteFile().getParentFile());
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seedFile = new File(args.length > 1 ? args[1] : DEFAULT_SEED);
        ScreeningServer server = start(port, seedFile);
        System.out.println("Screening server stand-in on " + server.getAddress() + " (seed " + seedFile + ")");
        System.out.println("Enter http://127.0.0.1:" + server.getPort() + " as the app's server address.");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The value for the app's "address" setting, e.g. http://127.0.0.1:39999/
     */
    public String getAddress() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- what tests read or set ----

    /**
     * The last upload of that examination type (for an exam without one: that topic) for that
     * exam record, or null.
     */
    public synchronized ExamData getExamData(String examRecordId, String examinationType) {
        Map<String, ExamData> byType = examData.get(examRecordId);
        return byType == null ? null : byType.get(examinationType);
    }

    /**
     * Bytes PUT to bucket/objectName, or null.
     */
    public synchronized byte[] getObject(String bucket, String objectName) {
        return objects.get(bucket + "/" + objectName);
    }

    public synchronized List<String> getObjectNames() {
        return new ArrayList<>(objects.keySet());
    }

    public synchronized List<Feedback> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized String getPassword(String tenancyName, String userName) {
        Tenancy tenancy = findTenancy(tenancyName);
        User user = tenancy == null ? null : findUser(tenancy, userName);
        return user == null ? null : user.password;
    }

    /**
     * The release GetCurrentAppVision reports from now on.
     */
    public synchronized void setAppVersion(int vision, int build) {
        seed.appVersion.vision = vision;
        seed.appVersion.build = build;
    }

    /**
     * The bytes the apk download serves from now on.
     */
    public synchronized void setApk(byte[] apk) {
        this.apk = apk;
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            // Every PUT, whatever its path, is taken as an OSS object upload, and no other method
            // reaches the OSS code. A GET of an uploaded object therefore gets this server's JSON
            // 404 instead of the stored bytes that OSS would return.
            if ("PUT".equals(method)) {
                ossPut(exchange);
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            Request request = new Request(exchange, body);
            Answer answer;
            synchronized (this) {
                answer = route(method, request);
            }
            answer.send(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Answer.error(500, "服务器内部错误：" + e.getMessage(), false).send(exchange);
        } finally {
            exchange.close();
        }
    }

    private Answer route(String method, Request request) throws IOException {
        String path = request.path.toLowerCase(Locale.ROOT);
        if ("GET".equals(method)) {
            switch (path) {
                case "/api/common/getenum":
                    return Answer.ok(seed.enums);
                case "/api/examapp/getcurrentappvision":
                    return getCurrentAppVision(request);
                case "/api/examapp/getcurrentuserinfo":
                    return withSession(request, this::getCurrentUserInfo);
                case "/api/examapp/getexamappsetting":
                    return withSession(request, this::getExamAppSetting);
                case "/api/examapp/getallexaminations":
                    return withSession(request, s -> Answer.ok(seed.examinations));
                case "/api/examapp/getorganizationunitsbyorganizationunitcode":
                    return withSession(request, this::getOrganizationUnits);
                case "/api/examapp/getscreeningunitsbyorganizationunitcodescreeningunitcode":
                    return withSession(request, this::getScreeningUnits);
                case "/feedback/backstagesuggestion/getforedit":
                    return withSession(request, this::getSuggestionForEdit);
                default:
                    if (path.equals("/" + seed.appVersion.downLoadPath.toLowerCase(Locale.ROOT))) {
                        return downloadApk();
                    }
            }
        } else if ("POST".equals(method)) {
            switch (path) {
                case "/api/examapp/authenticate":
                    return authenticate(request);
                case "/api/examapp/searchpagedpatients":
                    return withSession(request, this::searchPagedPatients);
                case "/api/examapp/getexamrecords":
                    return withSession(request, this::getExamRecords);
                case "/api/examapp/deviceexamdatacheck":
                    return withSession(request, this::deviceExamDataCheck);
                case "/api/examapp/getpatientbyexamrecordid":
                    return withSession(request, this::getPatientByExamRecordId);
                case "/api/examapp/deviceexamdataupdate":
                    return withSession(request, this::deviceExamDataUpdate);
                case "/user/backstagecommon/stsuploadresponse":
                    return withSession(request, this::stsUploadResponse);
                case "/api/examapp/updateuserpassword":
                    return withSession(request, this::updateUserPassword);
                case "/feedback/backstagesuggestion/createorupdate":
                    return withSession(request, this::createOrUpdateSuggestion);
                default:
                    break;
            }
        }
        return Answer.error(404, "接口不存在：" + method + " " + request.path, false);
    }

    private interface Handler {
        Answer handle(Session session, Request request) throws IOException;
    }

    private interface SessionOnly {
        Answer handle(Session session) throws IOException;
    }

    private Answer withSession(Request request, SessionOnly handler) throws IOException {
        return withSession(request, (session, r) -> handler.handle(session));
    }

    /**
     * A missing or unknown Bearer token gets 401 with unAuthorizedRequest set.
     */
    private Answer withSession(Request request, Handler handler) throws IOException {
        String authorization = request.header("Authorization");
        Session session = null;
        if (authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            session = sessions.get(authorization.substring(7).trim());
        }
        if (session == null) {
            return Answer.error(401, "当前用户没有登录到系统！", true);
        }
        return handler.handle(session, request);
    }

    // ---- account ----

    private Answer authenticate(Request request) {
        JsonObject body = request.json();
        String tenancyName = str(body, "tenancyName");
        if (isEmpty(tenancyName)) {
            tenancyName = str(body, "tenantName");
        }
        String name = str(body, "userNameOrPhoneNumber");
        String password = str(body, "password");
        Map<String, Object> result = new LinkedHashMap<>();
        Tenancy tenancy = findTenancy(tenancyName);
        User user = tenancy == null ? null : findUser(tenancy, name);
        if (isEmpty(tenancyName)) {
            result.put("success", false);
            result.put("msg", "请输入租户编码");
        } else if (tenancy == null) {
            result.put("success", false);
            result.put("msg", "租户不存在：" + tenancyName);
        } else if (user == null || !user.password.equals(password)) {
            result.put("success", false);
            result.put("msg", "用户名或密码错误");
        } else if (user.isSetPassword) {
            result.put("success", true);
            result.put("msg", "请先设置密码");
            result.put("userId", String.valueOf(user.id));
            result.put("isSetPassword", true);
        } else {
            String token = newToken(32);
            sessions.put(token, new Session(tenancy, user));
            result.put("success", true);
            result.put("msg", "登录成功");
            result.put("accessToken", token);
            result.put("userId", String.valueOf(user.id));
            result.put("isSetPassword", false);
        }
        return Answer.ok(result);
    }

    private Answer getCurrentUserInfo(Session session) {
        Map<String, Object> tenant = new LinkedHashMap<>();
        tenant.put("id", String.valueOf(session.tenancy.id));
        tenant.put("tenancyName", session.tenancy.tenancyName);
        tenant.put("name", session.tenancy.name);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", session.user.id);
        user.put("userName", session.user.userName);
        user.put("name", session.user.name);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("tenantDto", tenant);
        result.put("userDto", user);
        return Answer.ok(result);
    }

    private Answer getExamAppSetting(Session session) {
        OrganizationUnit organization = findOrganization(session.tenancy, session.user.organizationUnitCode);
        ScreeningUnit screening = findScreeningUnit(session.tenancy, session.user.screeningUnitCode);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("organizationUnit", organization == null ? null : codeAndName(organization.code, organization.displayName));
        result.put("screeningUnit", screening == null ? null : codeAndName(screening.code, screening.displayName));
        return Answer.ok(result);
    }

    private Answer updateUserPassword(Session session, Request request) {
        JsonObject body = request.json();
        String tenancyName = str(body, "tenancyName");
        String password = str(body, "password");
        String newPassword = str(body, "newPassword");
        String confirmPassword = str(body, "confirmPassword");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("successed", false);
        if (!isEmpty(tenancyName) && !tenancyName.equalsIgnoreCase(session.tenancy.tenancyName)) {
            result.put("msg", "租户与当前登录用户不符");
        } else if (!session.user.password.equals(password)) {
            result.put("msg", "原密码错误");
        } else if (isEmpty(newPassword)) {
            result.put("msg", "新密码不能为空");
        } else if (!newPassword.equals(confirmPassword)) {
            result.put("msg", "两次输入的新密码不一致");
        } else {
            session.user.password = newPassword;
            result.put("successed", true);
            result.put("msg", "修改密码成功");
        }
        return Answer.ok(result);
    }

    private Answer getSuggestionForEdit(Session session) {
        Map<String, Object> suggestion = new LinkedHashMap<>();
        suggestion.put("id", null);
        suggestion.put("submitterName", session.user.name);
        suggestion.put("submitterText", "");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("suggestion", suggestion);
        return Answer.ok(result);
    }

    private Answer createOrUpdateSuggestion(Session session, Request request) {
        JsonObject body = request.json();
        JsonObject suggestion = body.has("suggestion") && body.get("suggestion").isJsonObject()
                ? body.getAsJsonObject("suggestion") : body;
        String text = str(suggestion, "submitterText");
        if (isEmpty(text)) {
            return Answer.error(400, "反馈内容不能为空", false);
        }
        feedbacks.add(new Feedback(session.tenancy.tenancyName, session.user.userName,
                str(suggestion, "submitterName"), text, now()));
        return Answer.ok(null);
    }

    // ---- app update ----

    private Answer getCurrentAppVision(Request request) {
        AppVersion version = seed.appVersion;
        if (!String.valueOf(version.appType).equals(request.query("AppType"))
                || !String.valueOf(version.appPlatform).equals(request.query("AppPlatform"))) {
            return Answer.ok(null);
        }
        String host = request.header("Host");
        if (host == null) {
            host = "127.0.0.1:" + getPort();
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("appType", version.appType);
        result.put("appPlatform", version.appPlatform);
        result.put("vision", version.vision);
        result.put("build", version.build);
        result.put("downLoadUrl", "http://" + host + "/" + version.downLoadPath);
        return Answer.ok(result);
    }

    private Answer downloadApk() throws IOException {
        byte[] bytes = apk;
        if (bytes == null && seed.appVersion.apkFile != null) {
            File file = new File(seed.appVersion.apkFile);
            if (!file.isAbsolute() && seedDir != null) {
                file = new File(seedDir, seed.appVersion.apkFile);
            }
            if (file.isFile()) {
                bytes = Files.readAllBytes(file.toPath());
            }
        }
        if (bytes == null) {
            return Answer.error(404, "安装包不存在", false);
        }
        return Answer.raw(200, "application/vnd.android.package-archive", bytes);
    }

    // ---- organizations, activities, patients ----

    /**
     * No code: the organizations the user is responsible for. A code: its children, if the user
     * is responsible for it.
     */
    private Answer getOrganizationUnits(Session session, Request request) {
        String code = request.query("organizationUnitCode");
        List<Object> result = new ArrayList<>();
        for (OrganizationUnit unit : session.tenancy.organizationUnits) {
            boolean wanted = isEmpty(code)
                    ? session.user.organizationUnitCodes.contains(unit.code)
                    : code.equals(parentCode(unit.code)) && isResponsibleFor(session.user, code);
            if (wanted) {
                result.add(codeAndName(unit.code, unit.displayName));
            }
        }
        return Answer.ok(result);
    }

    /**
     * The activities that concern the organization (one of its own, above or below it): the top
     * ones when no activity is given, else the children of that activity.
     */
    private Answer getScreeningUnits(Session session, Request request) {
        String organizationCode = request.query("organizationUnitCode");
        String screeningCode = request.query("screeningUnitCode");
        List<Object> result = new ArrayList<>();
        if (isEmpty(organizationCode) || !isResponsibleFor(session.user, organizationCode)) {
            return Answer.ok(result);
        }
        for (ScreeningUnit unit : session.tenancy.screeningUnits) {
            String parent = parentCode(unit.code);
            boolean level = isEmpty(screeningCode) ? findScreeningUnit(session.tenancy, parent) == null
                    : screeningCode.equals(parent);
            boolean concerns = isWithin(unit.organizationUnitCode, organizationCode)
                    || isWithin(organizationCode, unit.organizationUnitCode);
            if (level && concerns) {
                Map<String, Object> item = codeAndName(unit.code, unit.displayName);
                item.put("id", unit.id);
                result.add(item);
            }
        }
        return Answer.ok(result);
    }

    /**
     * Patients screened in the organization (or below it) within the activity (or below it),
     * whose name, phone or card id contains the search text; one page of them.
     */
    private Answer searchPagedPatients(Session session, Request request) {
        JsonObject body = request.json();
        String searchText = str(body, "searchText");
        String organizationCode = str(body, "organizationCode");
        String screeningUnitCode = str(body, "screeningUnitCode");
        int skip = Math.max(0, integer(body, "skipCount", 0));
        int max = integer(body, "maxResultCount", 10);
        if (max <= 0) {
            max = 10;
        }
        List<Map<String, Object>> matches = new ArrayList<>();
        boolean allowed = !isEmpty(organizationCode) && isResponsibleFor(session.user, organizationCode);
        for (Screening screening : allowed ? session.tenancy.screenings : Collections.<Screening>emptyList()) {
            if (!isWithin(screening.organizationUnitCode, organizationCode)
                    || (!isEmpty(screeningUnitCode) && !isWithin(screening.screeningUnitCode, screeningUnitCode))) {
                continue;
            }
            Patient patient = findPatient(session.tenancy, screening.patientId);
            if (patient == null || !patient.matches(searchText)) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("patientId", patient.id);
            item.put("name", patient.name);
            item.put("gender", patient.gender);
            item.put("birthdate", patient.birthdate);
            item.put("phone", patient.phone);
            item.put("showCardId", patient.showCardId());
            item.put("screeningId", screening.id);
            item.put("screeningUnitCode", screening.screeningUnitCode);
            item.put("organizationCode", screening.organizationUnitCode);
            matches.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("totalCount", matches.size());
        result.put("items", matches.subList(Math.min(skip, matches.size()), Math.min(skip + max, matches.size())));
        return Answer.ok(result);
    }

    /**
     * The exam records of one screening, each with the examinations already uploaded to it.
     */
    private Answer getExamRecords(Session session, Request request) {
        JsonObject body = request.json();
        String screeningId = str(body, "screeningId");
        String screeningUnitCode = str(body, "screeningUnitCode");
        List<Object> result = new ArrayList<>();
        Screening screening = findScreening(session.tenancy, screeningId);
        if (screening == null || (!isEmpty(screeningUnitCode) && !isWithin(screening.screeningUnitCode, screeningUnitCode))) {
            return Answer.ok(result);
        }
        for (ExamRecord record : session.tenancy.examRecords) {
            if (!record.screeningId.equals(screeningId)) {
                continue;
            }
            List<Object> done = new ArrayList<>();
            Map<String, ExamData> byType = examData.get(record.id);
            if (byType != null) {
                for (ExamData data : byType.values()) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("examinationType", data.examinationType);
                    item.put("examinationName", examinationName(data.examinationType));
                    item.put("topic", data.topic);
                    item.put("uploadTime", data.time);
                    done.add(item);
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("examRecordId", record.id);
            item.put("examRecordType", record.examRecordType);
            item.put("examRecordTypeName", record.examRecordTypeName);
            item.put("examinations", done);
            result.add(item);
        }
        return Answer.ok(result);
    }

    private Answer getPatientByExamRecordId(Session session, Request request) {
        ExamRecord record = findExamRecord(session.tenancy, request.query("input"));
        Screening screening = record == null ? null : findScreening(session.tenancy, record.screeningId);
        Patient patient = screening == null ? null : findPatient(session.tenancy, screening.patientId);
        if (patient == null) {
            return Answer.error(404, "未找到该检查记录的患者", false);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", patient.id);
        result.put("name", patient.name);
        result.put("gender", patient.gender);
        result.put("birthdate", patient.birthdate);
        result.put("cardId", patient.cardId);
        result.put("showCardId", patient.showCardId());
        result.put("phone", patient.phone);
        result.put("nation", patient.nation);
        result.put("screeningId", screening.id);
        return Answer.ok(result);
    }

    // ---- exam data ----

    private Answer deviceExamDataCheck(Session session, Request request) {
        JsonObject body = request.json();
        String examRecordId = str(body, "examRecordId");
        String examinationType = str(body, "examinationType");
        Map<String, Object> result = new LinkedHashMap<>();
        if (findExamRecord(session.tenancy, examRecordId) == null) {
            result.put("successed", false);
            result.put("msg", "未找到检查记录：" + examRecordId);
            result.put("deviceData", false);
        } else {
            // other eye disease and remark have no examination type; their uploads are kept
            // under the topic, which the check does not know
            result.put("successed", true);
            result.put("msg", "");
            result.put("deviceData", !isEmpty(examinationType) && getExamData(examRecordId, examinationType) != null);
        }
        return Answer.ok(result);
    }

    /**
     * Keeps topic and message under the exam record and examination type the message names
     * (ExamRecordId, examRecordType); a later upload of the same pair replaces it.
     */
    private Answer deviceExamDataUpdate(Session session, Request request) {
        JsonObject body = request.json();
        String topic = str(body, "topic");
        String message = str(body, "message");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("successed", false);
        JsonObject dto = null;
        try {
            JsonElement parsed = message == null ? null : JsonParser.parseString(message);
            if (parsed != null && parsed.isJsonObject()) {
                dto = parsed.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            dto = null;
        }
        String examRecordId = dto == null ? null : str(dto, "ExamRecordId");
        String examinationType = dto == null ? null : str(dto, "examRecordType");
        if (isEmpty(topic)) {
            result.put("msg", "Topic不能为空");
        } else if (dto == null) {
            result.put("msg", "Message不是有效的JSON");
        } else if (findExamRecord(session.tenancy, examRecordId) == null) {
            result.put("msg", "未找到检查记录：" + examRecordId);
        } else {
            // an exam with no examination type (other eye disease, remark) is kept under its topic
            String key = isEmpty(examinationType) ? topic : examinationType;
            store(examRecordId, key, new ExamData(topic, message, key, session.user.userName, now()));
            result.put("successed", true);
            result.put("msg", "上传成功");
        }
        return Answer.ok(result);
    }

    private void store(String examRecordId, String examinationType, ExamData data) {
        Map<String, ExamData> byType = examData.get(examRecordId);
        if (byType == null) {
            byType = new LinkedHashMap<>();
            examData.put(examRecordId, byType);
        }
        byType.put(examinationType, data);
    }

    // ---- image upload (STS + OSS) ----

    /**
     * Hands out a key pair and token that allow one PUT: of the returned object name, into the
     * bucket, at this server.
     */
    private Answer stsUploadResponse(Session session, Request request) {
        JsonObject body = request.json();
        String fileName = str(body, "fileName");
        String extension = "";
        if (fileName != null) {
            String name = fileName.substring(fileName.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && name.length() - dot <= 6) {
                extension = name.substring(dot).toLowerCase(Locale.ROOT);
            }
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        UploadGrant grant = new UploadGrant();
        grant.accessKeyId = "STS." + newToken(8);
        grant.accessKeySecret = newToken(16);
        grant.securityToken = newToken(24);
        grant.bucket = seed.oss.bucket;
        grant.objectName = seed.oss.folder + "/" + session.tenancy.tenancyName + "/" + day.format(new Date()) + "/"
                + newToken(8) + extension;
        // Grants here never expire, whereas STS credentials stop working at their expiration time.
        grants.put(grant.securityToken, grant);

        InetSocketAddress local = request.exchange.getLocalAddress();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("accessKeyId", grant.accessKeyId);
        result.put("accessKeySecret", grant.accessKeySecret);
        result.put("securityToken", grant.securityToken);
        // The endpoint is this server's own local address and port, so the OSS client sends its
        // PUT here instead of to an OSS endpoint.
        result.put("endPoint", "http://" + local.getAddress().getHostAddress() + ":" + local.getPort());
        result.put("bucket", grant.bucket);
        result.put("ossFileFullName", grant.objectName);
        return Answer.ok(result);
    }

    /**
     * PUT of an object, path style (/bucket/object) or virtual-host style (Host bucket.host,
     * path /object), with the token and key id of a grant that names this object.
     */
    private void ossPut(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host != null && host.indexOf(':') >= 0) {
                host = host.substring(0, host.indexOf(':'));
            }
            String bucket;
            String object;
            if (host != null && host.startsWith(seed.oss.bucket + ".")) {
                bucket = seed.oss.bucket;
                object = path.substring(1);
            } else {
                String rest = path.substring(1);
                int slash = rest.indexOf('/');
                bucket = slash < 0 ? rest : rest.substring(0, slash);
                object = slash < 0 ? "" : rest.substring(slash + 1);
            }
            String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String refusal;
            synchronized (this) {
                UploadGrant grant = token == null ? null : grants.get(token);
                // This only checks that the Authorization header contains the grant's key id; the
                // signature in it is not verified. OSS rejects a request whose signature does not
                // match with SignatureDoesNotMatch.
                if (grant == null || authorization == null || !authorization.contains(grant.accessKeyId)) {
                    refusal = "InvalidAccessKeyId";
                } else if (!grant.bucket.equals(bucket) || !grant.objectName.equals(object)) {
                    refusal = "AccessDenied";
                } else {
                    refusal = null;
                    objects.put(bucket + "/" + object, body);
                }
            }
            if ("InvalidAccessKeyId".equals(refusal)) {
                ossError(exchange, 403, refusal, "The OSS Access Key Id you provided does not exist in our records.");
                return;
            } else if (refusal != null) {
                ossError(exchange, 403, refusal, "You have no right to access this object.");
                return;
            }
            // A Content-MD5 request header is not compared with the body here, whereas OSS refuses
            // a mismatch with InvalidDigest.
            exchange.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", newToken(12));
            exchange.sendResponseHeaders(200, -1);
        } finally {
            exchange.close();
        }
    }

    private void ossError(HttpExchange exchange, int status, String code, String message) throws IOException {
        String requestId = newToken(12);
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.getResponseHeaders().set("x-oss-request-id", requestId);
        exchange.sendResponseHeaders(status, xml.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(xml);
        }
    }

    // ---- look-ups ----

    private Tenancy findTenancy(String tenancyName) {
        for (Tenancy tenancy : seed.tenancies) {
            if (tenancy.tenancyName.equalsIgnoreCase(tenancyName)) {
                return tenancy;
            }
        }
        return null;
    }

    private static User findUser(Tenancy tenancy, String nameOrPhone) {
        for (User user : tenancy.users) {
            if (user.userName.equalsIgnoreCase(nameOrPhone) || (user.phoneNumber != null && user.phoneNumber.equals(nameOrPhone))) {
                return user;
            }
        }
        return null;
    }

    private static OrganizationUnit findOrganization(Tenancy tenancy, String code) {
        for (OrganizationUnit unit : tenancy.organizationUnits) {
            if (unit.code.equals(code)) {
                return unit;
            }
        }
        return null;
    }

    private static ScreeningUnit findScreeningUnit(Tenancy tenancy, String code) {
        for (ScreeningUnit unit : tenancy.screeningUnits) {
            if (unit.code.equals(code)) {
                return unit;
            }
        }
        return null;
    }

    private static Screening findScreening(Tenancy tenancy, String id) {
        for (Screening screening : tenancy.screenings) {
            if (screening.id.equals(id)) {
                return screening;
            }
        }
        return null;
    }

    private static Patient findPatient(Tenancy tenancy, int id) {
        for (Patient patient : tenancy.patients) {
            if (patient.id == id) {
                return patient;
            }
        }
        return null;
    }

    private static ExamRecord findExamRecord(Tenancy tenancy, String id) {
        for (ExamRecord record : tenancy.examRecords) {
            if (record.id.equals(id)) {
                return record;
            }
        }
        return null;
    }

    private String examinationName(String examinationType) {
        for (Examination examination : seed.examinations) {
            if (String.valueOf(examination.examinationType).equals(examinationType)) {
                return examination.examinationName;
            }
        }
        return null;
    }

    private static boolean isResponsibleFor(User user, String organizationCode) {
        for (String own : user.organizationUnitCodes) {
            if (isWithin(organizationCode, own)) {
                return true;
            }
        }
        return false;
    }

    /**
     * code is ancestor itself or lies below it.
     */
    private static boolean isWithin(String code, String ancestor) {
        return code != null && ancestor != null && (code.equals(ancestor) || code.startsWith(ancestor + "."));
    }

    private static String parentCode(String code) {
        int dot = code.lastIndexOf('.');
        return dot < 0 ? null : code.substring(0, dot);
    }

    private static Map<String, Object> codeAndName(String code, String displayName) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("displayName", displayName);
        return map;
    }

    // ---- helpers ----

    private String newToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * The member of that name, case ignored as the server's JSON binding does; null when absent
     * or JSON null.
     */
    private static String str(JsonObject object, String name) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                JsonElement value = entry.getValue();
                return value == null || value.isJsonNull() ? null
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
        }
        return null;
    }

    private static int integer(JsonObject object, String name, int fallback) {
        String value = str(object, name);
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Request {
        final HttpExchange exchange;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.body = body;
            String p = exchange.getRequestURI().getPath();
            this.path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    query.put(key.toLowerCase(Locale.ROOT), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        String query(String name) {
            return query.get(name.toLowerCase(Locale.ROOT));
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /**
         * The body as a JSON object; an empty object when it is none.
         */
        JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (JsonParseException e) {
                return new JsonObject();
            }
        }
    }

    private static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        private Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer ok(Object result) {
            return wrapper(200, result, true, null, false);
        }

        static Answer error(int status, String message, boolean unAuthorized) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", 0);
            error.put("message", message);
            error.put("details", null);
            return wrapper(status, null, false, error, unAuthorized);
        }

        static Answer raw(int status, String contentType, byte[] body) {
            return new Answer(status, contentType, body);
        }

        private static Answer wrapper(int status, Object result, boolean success, Object error, boolean unAuthorized) {
            Map<String, Object> wrapper = new LinkedHashMap<>();
            wrapper.put("result", result);
            wrapper.put("targetUrl", null);
            wrapper.put("success", success);
            wrapper.put("error", error);
            wrapper.put("unAuthorizedRequest", unAuthorized);
            wrapper.put("__abp", true);
            return new Answer(status, "application/json; charset=utf-8", GSON.toJson(wrapper).getBytes(StandardCharsets.UTF_8));
        }

        void send(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }
    }

    // ---- kept data ----

    private static final class Session {
        final Tenancy tenancy;
        final User user;

        Session(Tenancy tenancy, User user) {
            this.tenancy = tenancy;
            this.user = user;
        }
    }

    private static final class UploadGrant {
        String accessKeyId;
        String accessKeySecret;
        String securityToken;
        String bucket;
        String objectName;
    }

    /**
     * One stored upload: the Topic and Message as received.
     */
    public static final class ExamData {
        public final String topic;
        public final String message;
        public final String examinationType;
        /**
         * Who uploaded it; null for data from the seed.
         */
        public final String userName;
        /**
         * UTC, yyyy-MM-dd HH:mm:ss
         */
        public final String time;

        ExamData(String topic, String message, String examinationType, String userName, String time) {
            this.topic = topic;
            this.message = message;
            this.examinationType = examinationType;
            this.userName = userName;
            this.time = time;
        }
    }

    public static final class Feedback {
        public final String tenancyName;
        public final String userName;
        public final String submitterName;
        public final String submitterText;
        public final String time;

        Feedback(String tenancyName, String userName, String submitterName, String submitterText, String time) {
            this.tenancyName = tenancyName;
            this.userName = userName;
            this.submitterName = submitterName;
            this.submitterText = submitterText;
            this.time = time;
        }
    }

    // ---- seed.json ----

    private static final class Seed {
        List<Tenancy> tenancies = new ArrayList<>();
        List<Examination> examinations = new ArrayList<>();
        List<EnumType> enums = new ArrayList<>();
        AppVersion appVersion = new AppVersion();
        Oss oss = new Oss();
    }

    private static final class Tenancy {
        int id;
        String tenancyName;
        String name;
        List<User> users = new ArrayList<>();
        List<OrganizationUnit> organizationUnits = new ArrayList<>();
        List<ScreeningUnit> screeningUnits = new ArrayList<>();
        List<Patient> patients = new ArrayList<>();
        List<Screening> screenings = new ArrayList<>();
        List<ExamRecord> examRecords = new ArrayList<>();
        List<StoredExam> examData = new ArrayList<>();
    }

    private static final class User {
        int id;
        String userName;
        String phoneNumber;
        String password;
        String name;
        /**
         * The organizations the user is responsible for (the top of the drill-down).
         */
        List<String> organizationUnitCodes = new ArrayList<>();
        /**
         * Default organization and activity (GetExamAppSetting).
         */
        String organizationUnitCode;
        String screeningUnitCode;
        boolean isSetPassword;
    }

    private static final class OrganizationUnit {
        String code;
        String displayName;
    }

    private static final class ScreeningUnit {
        int id;
        String code;
        String displayName;
        String organizationUnitCode;
    }

    private static final class Patient {
        int id;
        String name;
        Integer gender;
        String birthdate;
        String cardId;
        String phone;
        String nation;

        boolean matches(String text) {
            if (isEmpty(text)) {
                return true;
            }
            String t = text.trim();
            return (name != null && name.contains(t)) || (phone != null && phone.contains(t))
                    || (cardId != null && cardId.toUpperCase(Locale.ROOT).contains(t.toUpperCase(Locale.ROOT)));
        }

        /**
         * The card id with its middle hidden: 110101********0011.
         */
        String showCardId() {
            if (cardId == null || cardId.length() < 10) {
                return cardId;
            }
            StringBuilder sb = new StringBuilder(cardId.substring(0, 6));
            for (int i = 6; i < cardId.length() - 4; i++) {
                sb.append('*');
            }
            return sb.append(cardId.substring(cardId.length() - 4)).toString();
        }
    }

    /**
     * A patient's part in one screening activity; its exam records hang on its id.
     */
    private static final class Screening {
        String id;
        int patientId;
        String organizationUnitCode;
        String screeningUnitCode;
    }

    private static final class ExamRecord {
        String id;
        String screeningId;
        String examRecordType;
        String examRecordTypeName;
    }

    private static final class StoredExam {
        String examRecordId;
        String examinationType;
        String topic;
        String message;
        String time;
    }

    private static final class Examination {
        int examinationType;
        String examinationName;
    }

    /**
     * Served as is, in the shape GetEnumResponse.ResultBean reads.
     */
    private static final class EnumType {
        String enmuType;
        @SerializedName("enum")
        List<EnumItem> items = new ArrayList<>();
    }

    private static final class EnumItem {
        String key;
        String value;
    }

    private static final class AppVersion {
        int appType = 2;
        int appPlatform = 2;
        int vision;
        int build;
        /**
         * Path of the apk on this server, without the leading slash.
         */
        String downLoadPath = "download/app.apk";
        /**
         * File served as the apk, relative to the seed file; none: the download answers 404.
         */
        String apkFile;
    }

    private static final class Oss {
        String bucket = "eyehealth-images";
        String folder = "screening";
    }
}
