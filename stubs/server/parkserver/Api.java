package parkserver;

// Stands in for the park backend's business logic: one method per call the app makes, named as the
// app's service methods (LpgkNetService, TestLpgkNetService, TestNetService, LwyNetService) and
// uploads. Every answer is built from the Store and the request; signs are not checked.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Api {

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Gson GSON = new Gson();

    static final List<String> PAGES = Arrays.asList("pages", "banners", "lawKnowledge", "courses", "finance", "talents",
            "unionEvents", "messages", "posts");

    private final Store db;
    private final String root;
    private final Random random = new Random();
    byte[] apk;

    Api(Store db, String root) {
        this.db = db;
        this.root = root;
        makeApk();
    }

    /** One request: a JSON body (signed envelopes keep their fields in data), multipart fields and files, the query. */
    public static class Req {
        JsonObject body = new JsonObject();
        JsonObject data = new JsonObject();
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> fields = new HashMap<>();
        final List<Part> files = new ArrayList<>();

        String s(String key) {
            String v = str(data, key);
            if (v == null) v = str(body, key);
            if (v == null) v = fields.get(key);
            if (v == null) v = query.get(key);
            return v;
        }

        int i(String key, int def) {
            return number(s(key), def);
        }
    }

    static class Part {
        String filename, type;
        byte[] bytes;
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject ok() {
        return result(0, "成功");
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) o.add(k, src.get(k));
        }
        return o;
    }

    static List<JsonObject> page(List<JsonObject> rows, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 10;
        int from = Math.min((page - 1) * size, rows.size());
        return rows.subList(from, Math.min(from + size, rows.size()));
    }

    /** {code:0, data:{list:[one page of rows, given keys], total}}, paged by the request's pageNum and pageSize. */
    static JsonObject list(List<JsonObject> rows, Req r, int code, String... keys) {
        JsonArray list = new JsonArray();
        for (JsonObject o : page(rows, r.i("pageNum", 1), r.i("pageSize", 10))) {
            list.add(pick(o, keys));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", rows.size());
        JsonObject out = result(code, "成功");
        out.add("data", data);
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String millis() {
        return String.valueOf(System.currentTimeMillis());
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decode(String s) {
        try {
            return s == null ? null : URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static boolean has(JsonObject o, String arrayKey, String value) {
        JsonArray a = o.getAsJsonArray(arrayKey);
        return a != null && a.contains(new JsonPrimitive(value));
    }

    static void mark(JsonObject o, String arrayKey, String value) {
        if (!o.has(arrayKey)) o.add(arrayKey, new JsonArray());
        if (!has(o, arrayKey, value)) o.getAsJsonArray(arrayKey).add(value);
    }

    /** The caller: the account of the request's phone, else the one holding its token. */
    JsonObject user(Req r) {
        JsonObject u = empty(r.s("phone")) ? null : db.find("users", "phone", r.s("phone"));
        String token = r.s("token");
        if (u == null && !empty(token)) {
            u = db.find("users", "token", token);
            if (u == null) u = db.find("users", "gwhToken", token);
        }
        return u;
    }

    boolean codeMatches(String phone, String code) {
        return !empty(code) && code.equals(db.codes.get(phone));
    }

    String savePicture(Part p) {
        String name = nz(p.filename).toLowerCase();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png";
        return db.putFile(ext, p.type == null ? "image/png" : p.type, p.bytes);
    }

    JsonArray savePictures(Req r) {
        JsonArray names = new JsonArray();
        for (Part p : r.files) {
            names.add(savePicture(p));
        }
        return names;
    }

    // ---------------------------------------------------------------- LpgkNetService (mp_web/openapi)

    public JsonObject getBannereList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject b : db.where("banners", "category", r.s("id"))) {
            JsonObject o = pick(b, "picture");
            o.addProperty("href", root + "/page/banners?id=" + str(b, "id"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    public JsonObject getServiceproductList(Req r) {
        return list(db.where("talents", "category", r.s("productName")), r, 0, "id", "picture", "productName", "logTime");
    }

    public JsonObject getServiceproductDetailPage(Req r) {
        return detailPage("talents", r.s("id"), "");
    }

    public JsonObject getServiceproductRecruitmentList(Req r) {
        return list(db.table("jobs"), r, 0, "id", "jobTitle", "salaryMin", "salaryMax", "comName");
    }

    public JsonObject getFinancialList(Req r) {
        return list(db.where("finance", "themeType", r.s("themeType")), r, 0, "id", "picture", "theme", "csManager", "phone", "institution");
    }

    public JsonObject getFinancialDetailPage(Req r) {
        return detailPage("finance", r.s("id"), "&type=" + nz(r.s("type")));
    }

    JsonObject detailPage(String table, String id, String extra) {
        if (db.find(table, "id", id) == null) return result(1, "内容不存在");
        JsonObject out = ok();
        out.addProperty("data", root + "/page/" + table + "?id=" + id + extra);
        return out;
    }

    /** finance/add.do: enterprise and personal loan applications. */
    public JsonObject setFinancialAdd(Req r) {
        JsonObject product = db.find("finance", "id", r.s("id"));
        if (product == null) return result(1, "贷款产品不存在");
        if (empty(r.s("name")) || empty(r.s("linkPhon"))) return result(2, "请填写完整的申请信息");
        JsonObject a = pick(r.data, "id", "name", "linkMan", "linkPhon", "linkAddress", "taxes", "moneyPurpose");
        a.addProperty("productId", r.s("id"));
        a.remove("id");
        a.addProperty("themeType", str(product, "themeType"));
        a.addProperty("createDate", millis());
        db.add("loanApplies", a);
        return result(0, "提交成功");
    }

    public JsonObject getLawledgeList(Req r) {
        return list(db.where("lawKnowledge", "themeType", r.s("themeType")), r, 0, "id", "picture", "title", "contentShort");
    }

    public JsonObject getLawconsultList(Req r) {
        return list(db.where("lawFirms", "themeType", r.s("themeType")), r, 0, "id", "picture", "theme", "phone", "address");
    }

    public JsonObject getLawconsultDetailList(Req r) {
        return list(db.where("lawyers", "firmId", r.s("id")), r, 0, "id", "picture", "lawyerName", "phone", "specialty");
    }

    public JsonObject getTrainingList(Req r) {
        return list(db.where("courses", "themeType", r.s("themeType")), r, 0, "id", "picture", "theme", "applyCost");
    }

    public JsonObject getTrainingDetail(Req r) {
        return detailPage("courses", r.s("id"), "");
    }

    public JsonObject setTrainingAdd(Req r) {
        if (db.find("courses", "id", r.s("id")) == null) return result(1, "课程不存在");
        if (empty(r.s("realName")) || empty(r.s("phone"))) return result(2, "请填写完整的申请信息");
        JsonObject a = pick(r.data, "realName", "company", "phone", "idCard", "remark");
        a.addProperty("courseId", r.s("id"));
        a.addProperty("createDate", millis());
        db.add("courseApplies", a);
        return result(0, "提交成功");
    }

    /** user/addUserToWebsite.do: keeps the account blob the app sends for the park website. */
    public JsonObject setUserPssword(Req r) {
        if (r.s("userInfo") == null) return result(1, "缺少用户信息");
        JsonObject s = new JsonObject();
        s.addProperty("userInfo", r.s("userInfo"));
        s.addProperty("createDate", millis());
        db.add("websiteUsers", s);
        return ok();
    }

    // ---------------------------------------------------------------- LwyNetService (lwy)

    public JsonObject typeList(Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject t : db.where("messageTypes", "type", r.i("type", 1))) {
            data.add(pick(t, "id", "name"));
        }
        JsonObject out = ok();
        out.addProperty("status", 0);
        out.addProperty("message", "成功");
        out.add("data", data);
        return out;
    }

    // ---------------------------------------------------------------- TestLpgkNetService (mp_web/openapi)

    JsonObject eventRow(JsonObject e) {
        String id = str(e, "id");
        JsonObject o = pick(e, "id", "zhdqglActiveType", "name", "activeDate");
        o.addProperty("likeNum", String.valueOf(db.where("unionLikes", "eventId", id).size()));
        o.addProperty("commentNum", String.valueOf(db.where("unionComments", "eventId", id).size()));
        o.addProperty("titlePic", e.get("titlePic").toString());
        return o;
    }

    public JsonObject getLaborUnionEvent(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : db.table("unionEvents")) {
            rows.add(eventRow(e));
        }
        return list(rows, r, 0, "id", "zhdqglActiveType", "name", "activeDate", "likeNum", "commentNum", "titlePic");
    }

    JsonObject liked(String eventId, String userId) {
        for (JsonObject l : db.where("unionLikes", "eventId", eventId)) {
            if (nz(userId).equals(str(l, "userId"))) return l;
        }
        return null;
    }

    public JsonObject getActiveDetail(Req r) {
        JsonObject e = db.find("unionEvents", "id", r.s("id"));
        if (e == null) return result(1, "活动不存在");
        JsonObject start = new JsonObject();
        start.addProperty("title", str(e, "title"));
        if (e.getAsJsonArray("file").size() > 0) start.addProperty("file", e.get("file").toString());
        JsonObject d = eventRow(e);
        d.add("pgActivityStart", start);
        d.addProperty("contentLink", root + "/page/unionEvents?id=" + str(e, "id"));
        d.addProperty("liked", liked(str(e, "id"), r.s("userId")) != null);
        JsonObject out = ok();
        out.add("data", d);
        return out;
    }

    public JsonObject getActivePublicDetail(Req r) {
        JsonObject e = db.find("unionEvents", "id", r.s("id"));
        if (e == null) return result(1, "活动不存在");
        String type = "2".equals(r.s("type")) ? "2" : "1";
        JsonArray notes = e.getAsJsonArray("1".equals(type) ? "rules" : "results");
        JsonArray data = new JsonArray();
        for (int n = 0; n < notes.size(); n++) {
            JsonObject note = notes.get(n).getAsJsonObject();
            JsonObject o = pick(note, "title", "createDate");
            if (note.getAsJsonArray("file").size() > 0) o.addProperty("file", note.get("file").toString());
            o.addProperty("contentLink", root + "/page/unionEvents?id=" + str(e, "id") + "&type=" + type + "&n=" + n);
            data.add(o);
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    public JsonObject getActiveComments(Req r) {
        List<JsonObject> rows = new ArrayList<>(db.where("unionComments", "eventId", r.s("id")));
        Collections.reverse(rows);
        JsonArray data = new JsonArray();
        for (JsonObject c : rows) {
            data.add(pick(c, "nickName", "createDate", "remarks"));
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    public JsonObject addComment(Req r) {
        if (db.find("unionEvents", "id", r.s("acitveId")) == null) return result(1, "活动不存在");
        String text = decode(r.s("commentContent"));
        if (empty(text)) return result(2, "评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("eventId", r.s("acitveId"));
        c.addProperty("userId", nz(r.s("userId")));
        c.addProperty("nickName", nz(r.s("nickName")));
        c.addProperty("remarks", text);
        c.addProperty("createDate", millis());
        db.add("unionComments", c);
        return result(0, "评论成功");
    }

    public JsonObject operationLiked(Req r) {
        String eventId = r.s("acitveId");
        if (db.find("unionEvents", "id", eventId) == null) return result(1, "活动不存在");
        JsonObject like = liked(eventId, r.s("userId"));
        if (like != null) {
            db.remove("unionLikes", like);
        } else {
            like = new JsonObject();
            like.addProperty("eventId", eventId);
            like.addProperty("userId", nz(r.s("userId")));
            db.add("unionLikes", like);
        }
        JsonObject d = new JsonObject();
        d.addProperty("likedStatus", db.table("unionLikes").contains(like));
        JsonObject out = ok();
        out.add("data", d);
        return out;
    }

    public JsonObject getUnionList(Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject u : db.table("unionNames")) {
            if (str(u, "name").contains(nz(r.s("name")))) data.add(pick(u, "id", "name"));
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    static JsonObject enrollResult(int status, String message) {
        JsonObject o = result(status, message);
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    public JsonObject addEnroll(Req r) {
        JsonObject e = db.find("unionEvents", "id", r.s("activityId"));
        if (e == null) return enrollResult(1, "活动不存在");
        String name = decode(r.s("name"));
        if (empty(name) || empty(r.s("phone"))) return enrollResult(2, "姓名和手机号不能为空");
        for (JsonObject old : db.where("enrolls", "activityId", r.s("activityId"))) {
            if (r.s("phone").equals(str(old, "phone"))) return enrollResult(3, "该手机号已报名此活动");
        }
        JsonObject union = db.find("unionNames", "id", r.s("unionId"));
        JsonArray head = new JsonArray();
        if (!empty(r.s("headImage"))) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(r.s("headImage"));
            } catch (IllegalArgumentException bad) {
                return enrollResult(4, "照片格式不正确");
            }
            boolean jpeg = bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
            JsonObject f = new JsonObject();
            f.addProperty("addr", root + "/files/" + db.putFile(jpeg ? ".jpg" : ".png", jpeg ? "image/jpeg" : "image/png", bytes));
            f.addProperty("name", "照片");
            head.add(f);
        }
        JsonObject a = new JsonObject();
        a.addProperty("activityId", r.s("activityId"));
        a.addProperty("activityName", str(e, "name"));
        a.addProperty("userId", nz(r.s("userId")));
        a.addProperty("name", name);
        a.addProperty("companyName", nz(decode(r.s("companyName"))));
        a.addProperty("post", nz(decode(r.s("post"))));
        a.addProperty("unionId", nz(r.s("unionId")));
        a.addProperty("unionName", union == null ? "" : str(union, "name"));
        a.addProperty("phone", r.s("phone"));
        a.addProperty("idCard", nz(r.s("idCard")));
        a.addProperty("socialSecurity", nz(r.s("socialSecurity")));
        a.addProperty("age", r.i("age", 0));
        a.addProperty("gender", r.i("gender", 0));
        a.addProperty("headImage", head.toString());
        a.addProperty("status", 0);
        a.addProperty("remarks", "");
        a.addProperty("createDate", millis());
        db.add("enrolls", a);
        return enrollResult(0, "报名成功");
    }

    public JsonObject getPersonEnrollList(Req r) {
        List<JsonObject> rows = new ArrayList<>(db.where("enrolls", "userId", nz(r.s("userId"))));
        Collections.reverse(rows);
        return list(rows, r, 0, "id", "activityName", "createDate", "status");
    }

    public JsonObject getPersonEnrollDetail(Req r) {
        JsonObject a = db.find("enrolls", "id", r.s("id"));
        if (a == null) return result(1, "报名记录不存在");
        JsonObject out = ok();
        out.add("data", pick(a, "status", "checkDate", "remarks", "name", "unionName", "gender", "age", "phone", "idCard", "socialSecurity", "headImage"));
        return out;
    }

    public JsonObject getMyWorkInfo(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : db.where("works", "phone", r.s("phone"))) {
            JsonObject o = pick(w, "declarationId", "declarationTitle", "createtime", "state");
            o.addProperty("accDeclarationId", str(w, "id"));
            rows.add(o);
        }
        JsonObject out = list(rows, r, 100, "accDeclarationId", "declarationId", "declarationTitle", "createtime", "state");
        JsonObject pageInfo = out.remove("data").getAsJsonObject();
        JsonObject data = new JsonObject();
        data.add("pageInfo", pageInfo);
        out.add("data", data);
        return out;
    }

    public JsonObject getMyWorkInfoParticulars(Req r) {
        JsonObject w = db.find("works", "id", r.s("id"));
        if (w == null) return result(1, "记录不存在");
        JsonObject declaration = new JsonObject();
        declaration.addProperty("declarationId", str(w, "declarationId"));
        declaration.addProperty("datas", w.get("datas").toString());
        JsonObject data = new JsonObject();
        data.add("declaration", declaration);
        JsonObject out = result(100, "成功");
        out.add("data", data);
        return out;
    }

    public JsonObject getCompanyList(Req r) {
        JsonArray names = new JsonArray();
        for (JsonObject c : db.table("companies")) {
            names.add(str(c, "name"));
        }
        JsonObject out = result(100, "成功");
        out.add("companyList", names);
        return out;
    }

    // ---------------------------------------------------------------- TestNetService (app): accounts

    public JsonObject veriCode(Req r) {
        String phone = r.s("phone");
        if (!isMobile(phone)) return result(300, "手机号码错误");
        String code = String.format("%06d", random.nextInt(1000000));
        db.codes.put(phone, code);
        db.sent.put(phone, code);
        System.out.println("[parkserver] SMS to " + phone + ": 您的验证码是 " + code);
        return result(0, "验证码已发送");
    }

    JsonObject newAccount(Req r, int roleId, String company, String realName) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", r.s("phone"));
        u.addProperty("password", r.s("password"));
        u.addProperty("roleId", roleId);
        u.addProperty("nickName", "");
        u.addProperty("realName", realName);
        u.addProperty("sex", "");
        u.addProperty("picture", "");
        u.addProperty("company", company);
        u.addProperty("linkPhone", r.s("phone"));
        db.codes.remove(r.s("phone"));
        return db.add("users", u);
    }

    public JsonObject personalReg(Req r) {
        if (!isMobile(r.s("phone"))) return result(100, "手机号码格式不正确");
        if (empty(r.s("password"))) return result(101, "密码不能为空");
        if (db.find("users", "phone", r.s("phone")) != null) return result(303, "该手机号已被注册");
        if (!codeMatches(r.s("phone"), r.s("vericode"))) return result(302, "验证码错误");
        newAccount(r, 1, nz(r.s("company")), "");
        return result(0, "注册成功");
    }

    public JsonObject companyReg(Req r) {
        if (!isMobile(r.s("phone"))) return result(300, "手机号码错误");
        if (empty(r.s("companyName")) || empty(r.s("companyLicense")) || empty(r.s("dutyPerson")) || empty(r.s("password"))) {
            return result(401, "企业信息不完整");
        }
        if (db.find("users", "phone", r.s("phone")) != null) return result(303, "该手机号已被注册");
        if (!codeMatches(r.s("phone"), r.s("vericode"))) return result(302, "验证码错误");
        JsonObject u = newAccount(r, 2, r.s("companyName"), r.s("dutyPerson"));
        u.addProperty("companyLicense", r.s("companyLicense"));
        if (db.find("companies", "name", r.s("companyName")) == null) {
            JsonObject c = new JsonObject();
            c.addProperty("name", r.s("companyName"));
            db.add("companies", c);
        }
        return result(0, "注册成功");
    }

    public JsonObject userResetPwd(Req r) {
        if (!isMobile(r.s("phone"))) return result(300, "手机号码错误");
        JsonObject u = db.find("users", "phone", r.s("phone"));
        if (u == null) return result(301, "该手机号未注册");
        if (!codeMatches(r.s("phone"), r.s("vericode"))) return result(302, "验证码错误");
        if (empty(r.s("password"))) return result(101, "密码不能为空");
        db.codes.remove(r.s("phone"));
        u.addProperty("password", r.s("password"));
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject out = result(0, "密码已重置");
        out.addProperty("token", str(u, "token"));
        return out;
    }

    JsonObject login(Req r) {
        JsonObject u = db.find("users", "phone", nz(r.s("phone")));
        if (u == null) return result(1, "该账号未注册");
        if (!nz(r.s("password")).equalsIgnoreCase(str(u, "password"))) return result(2, "账号或密码错误");
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject out = result(0, "登录成功");
        out.addProperty("token", str(u, "token"));
        out.addProperty("id", str(u, "id"));
        return out;
    }

    public JsonObject personalLogin(Req r) {
        return login(r);
    }

    public JsonObject lpCommitteeLogin(Req r) {
        JsonObject out = login(r);
        if (str(out, "token") != null) {
            JsonObject u = db.find("users", "phone", r.s("phone"));
            if (!u.has("gwhToken")) u.addProperty("gwhToken", "gwh" + UUID.randomUUID().toString().replace("-", ""));
            out.addProperty("gwhToken", str(u, "gwhToken"));
        }
        return out;
    }

    public JsonObject personalData(Req r) {
        JsonObject u = user(r);
        if (u == null) return result(1, "用户不存在");
        JsonObject out = ok();
        for (Map.Entry<String, JsonElement> e : pick(u, "nickName", "realName", "sex", "picture", "company", "roleId").entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        out.add("phone", u.get("linkPhone"));
        return out;
    }

    public JsonObject personalDataUpdate(Req r) {
        JsonObject u = user(r);
        if (u == null) return result(1, "用户不存在");
        for (String k : new String[]{"nickName", "company", "linkPhone", "realName", "sex", "picture"}) {
            if (r.s(k) != null) u.addProperty(k, r.s(k));
        }
        return result(0, "修改成功");
    }

    public JsonObject headUpload(Req r) {
        JsonObject u = user(r);
        if (u == null) return result(1, "用户不存在");
        if (r.files.isEmpty()) return result(2, "没有收到图片");
        u.addProperty("picture", root + "/files/" + savePicture(r.files.get(0)));
        JsonObject out = result(0, "上传成功");
        out.addProperty("data", str(u, "picture"));
        return out;
    }

    // ---------------------------------------------------------------- addresses

    List<JsonObject> addresses(String phone) {
        List<JsonObject> rows = new ArrayList<>(db.where("addresses", "owner", phone));
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("defaultAddress").getAsInt() - a.get("defaultAddress").getAsInt();
            }
        });
        return rows;
    }

    public JsonObject NewAddress(Req r) {
        JsonObject u = user(r);
        if (u == null) return result(1, "用户不存在");
        if (empty(r.s("cneeName")) || empty(r.s("linkPhone")) || empty(r.s("address"))) return result(2, "信息不能为空");
        JsonObject a = new JsonObject();
        a.addProperty("owner", str(u, "phone"));
        a.addProperty("cneeName", r.s("cneeName"));
        a.addProperty("phone", r.s("linkPhone"));
        a.addProperty("address", r.s("address"));
        a.addProperty("zipcode", "");
        a.addProperty("defaultAddress", addresses(str(u, "phone")).isEmpty() ? 1 : 0);
        db.add("addresses", a);
        return result(0, "保存成功");
    }

    public JsonObject getDeliveryAddressList(Req r) {
        JsonArray data = new JsonArray();
        JsonObject u = user(r);
        for (JsonObject a : u == null ? new ArrayList<JsonObject>() : addresses(str(u, "phone"))) {
            data.add(pick(a, "id", "cneeName", "phone", "address", "zipcode", "defaultAddress"));
        }
        JsonObject out = u == null ? result(1, "用户不存在") : ok();
        out.add("data", data);
        return out;
    }

    public JsonObject updateDeliveryAddress(Req r) {
        JsonObject u = user(r);
        JsonObject a = u == null ? null : db.find("addresses", "id", r.s("id"));
        if (a == null || !str(u, "phone").equals(str(a, "owner"))) return result(1, "地址不存在");
        String command = nz(r.s("command"));
        if ("addressDelete".equals(command)) {
            db.remove("addresses", a);
            List<JsonObject> left = addresses(str(u, "phone"));
            if (a.get("defaultAddress").getAsInt() == 1 && !left.isEmpty()) left.get(0).addProperty("defaultAddress", 1);
            return result(0, "删除成功");
        }
        if ("addressDefault".equals(command)) {
            for (JsonObject other : addresses(str(u, "phone"))) {
                other.addProperty("defaultAddress", other == a ? 1 : 0);
            }
            return result(0, "设置成功");
        }
        if (empty(r.s("cneeName")) || empty(r.s("linkPhone")) || empty(r.s("address"))) return result(2, "信息不能为空");
        a.addProperty("cneeName", r.s("cneeName"));
        a.addProperty("phone", r.s("linkPhone"));
        a.addProperty("address", r.s("address"));
        return result(0, "修改成功");
    }

    // ---------------------------------------------------------------- messages

    /** The caller's messages (addressed to everyone or to the caller's phone) not deleted by the caller. */
    List<JsonObject> messages(JsonObject u, String type) {
        List<JsonObject> rows = new ArrayList<>();
        String phone = str(u, "phone");
        for (JsonObject m : db.table("messages")) {
            boolean mine = empty(str(m, "phone")) || phone.equals(str(m, "phone"));
            if (mine && !has(m, "deletedBy", phone) && (type == null || type.equals(str(m, "type")))) rows.add(m);
        }
        Collections.reverse(rows);
        return rows;
    }

    public JsonObject getMessageList(Req r) {
        JsonObject u = user(r);
        if (u == null) return result(1, "用户不存在");
        JsonArray data = new JsonArray();
        for (JsonObject m : page(messages(u, nz(r.s("command"))), r.i("page", 1), 20)) {
            JsonObject o = pick(m, "id", "title", "date");
            o.addProperty("url", root + "/page/messages?id=" + str(m, "id"));
            o.addProperty("isRead", has(m, "readBy", str(u, "phone")) ? 1 : 0);
            data.add(o);
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** A message the back office sends to one phone. */
    void sendMessage(String type, String phone, String title) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("phone", phone);
        m.addProperty("title", title);
        m.addProperty("date", now());
        m.addProperty("content", title);
        db.add("messages", m);
    }

    public JsonObject getNumberMessages(Req r) {
        JsonObject u = user(r);
        if (u == null) return result(1, "用户不存在");
        String command = r.s("command");
        int count = 0;
        for (JsonObject m : messages(u, empty(command) || "0".equals(command) ? null : command)) {
            if (!has(m, "readBy", str(u, "phone"))) count++;
        }
        JsonObject out = ok();
        out.addProperty("count", count);
        return out;
    }

    public JsonObject deleteMessage(Req r) {
        JsonObject u = user(r);
        if (u == null) return result(1, "用户不存在");
        for (JsonObject m : messages(u, null)) {
            if (String.valueOf(r.i("id", 0)).equals(str(m, "id"))) {
                mark(m, "deletedBy", str(u, "phone"));
                return result(0, "删除成功");
            }
        }
        return result(2, "消息不存在");
    }

    // ---------------------------------------------------------------- circle

    public JsonObject comCircleCategory(Req r) {
        List<JsonObject> rows = new ArrayList<>(db.table("circleCategories"));
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("sortPos").getAsInt() - b.get("sortPos").getAsInt();
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject c : rows) {
            data.add(pick(c, "id", "category", "icon", "sortPos"));
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    public JsonObject comCircleCategoryV1(Req r) {
        return comCircleCategory(r);
    }

    public JsonObject themeCategoryList(Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject c : db.where("themeCategories", "command", r.s("command"))) {
            data.add(pick(c, "id", "categoryName"));
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    boolean joined(String table, JsonObject post, String phone) {
        return !empty(phone) && joinedBy(db.where(table, "postId", str(post, "id")), phone);
    }

    static boolean joinedBy(List<JsonObject> rows, String phone) {
        for (JsonObject o : rows) {
            if (phone.equals(str(o, "phone"))) return true;
        }
        return false;
    }

    JsonObject postRow(JsonObject p, String phone) {
        String id = str(p, "id");
        boolean topic = "topic".equals(str(p, "kind"));
        JsonObject o = pick(p, "id", "theme", "intro", "publisher", "releaseTime");
        o.addProperty("counter", db.where("likes", "postId", id).size());
        o.addProperty("reviewCount", db.where(topic ? "reviews" : "applies", "postId", id).size());
        JsonArray pictures = p.getAsJsonArray("pictures");
        o.addProperty("picture", pictures.size() == 0 ? "" : pictures.get(0).getAsString());
        o.addProperty("delete", str(p, "publisher").equals(phone) ? 1 : 0);
        o.addProperty("like", joinedBy(db.where("likes", "postId", id), nz(phone)) ? 1 : 0);
        return o;
    }

    public JsonObject comCircleList(Req r) {
        String command = nz(r.s("command"));
        String phone = nz(r.s("phone"));
        int category = r.i("category", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : db.table("posts")) {
            String kind = str(p, "kind");
            boolean keep;
            if (command.startsWith("myTopic")) {
                keep = "topic".equals(kind) && (command.endsWith("Joined")
                        ? joined("reviews", p, phone) || joined("likes", p, phone) : phone.equals(str(p, "publisher")));
            } else if (command.startsWith("myActivity")) {
                keep = "company".equals(kind) && (command.endsWith("Joined")
                        ? joined("applies", p, phone) || joined("likes", p, phone) : phone.equals(str(p, "publisher")));
            } else {
                keep = ("company|topic".equals(command) ? !"resource".equals(kind) : command.equals(kind))
                        && (category == 0 || category == 8888 || category == p.get("category").getAsInt());
            }
            if (keep) rows.add(p);
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = str(b, "releaseTime").compareTo(str(a, "releaseTime"));
                return c != 0 ? c : Math.abs(b.get("id").getAsInt()) - Math.abs(a.get("id").getAsInt());
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject p : page(rows, r.i("page", 1), r.i("pageSize", 10))) {
            data.add(pick(postRow(p, phone), "id", "theme", "publisher", "releaseTime", "counter", "reviewCount", "picture", "delete"));
        }
        JsonObject out = ok();
        out.addProperty("imgUrl", root + "/files/");
        out.add("data", data);
        return out;
    }

    public JsonObject comCircleDetail(Req r) {
        JsonObject p = db.find("posts", "id", r.i("id", 0));
        if (p == null) return result(1, "内容不存在");
        JsonObject out = ok();
        for (Map.Entry<String, JsonElement> e : postRow(p, r.s("phone")).entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        out.remove("id");
        out.remove("delete");
        out.addProperty("shareHref", root + "/page/posts?id=" + str(p, "id"));
        out.addProperty("imgUrl", root + "/files/");
        return out;
    }

    public JsonObject comCircleDelete(Req r) {
        JsonObject p = db.find("posts", "id", r.i("id", 0));
        if (p == null) return result(1, "内容不存在");
        JsonObject u = user(r);
        if (u == null || !str(u, "phone").equals(str(p, "publisher"))) return result(2, "只能删除自己发布的内容");
        db.remove("posts", p);
        return result(0, "删除成功");
    }

    public JsonObject getlikeNum(Req r) {
        JsonObject p = db.find("posts", "id", r.i("id", 0));
        JsonObject u = user(r);
        if (p == null || u == null) {
            JsonObject out = result(1, p == null ? "内容不存在" : "用户不存在");
            out.addProperty("likenum", 0);
            return out;
        }
        String phone = str(u, "phone");
        JsonObject like = null;
        for (JsonObject l : db.where("likes", "postId", str(p, "id"))) {
            if (phone.equals(str(l, "phone"))) like = l;
        }
        if (like != null) {
            db.remove("likes", like);
        } else {
            like = new JsonObject();
            like.addProperty("postId", str(p, "id"));
            like.addProperty("phone", phone);
            db.add("likes", like);
        }
        JsonObject out = ok();
        out.addProperty("likenum", db.table("likes").contains(like) ? 1 : 0);
        return out;
    }

    public JsonObject reviewList(Req r) {
        List<JsonObject> rows = new ArrayList<>(db.where("reviews", "postId", r.i("id", 0)));
        Collections.reverse(rows);
        JsonArray data = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject u = db.find("users", "phone", str(c, "phone"));
            JsonObject o = pick(c, "releaseTime", "reviewContent");
            o.addProperty("reviewPerson", u == null || empty(str(u, "nickName")) ? str(c, "phone") : str(u, "nickName"));
            data.add(o);
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    public JsonObject reviewRelease(Req r) {
        JsonObject p = db.find("posts", "id", r.i("id", 0));
        if (p == null) return result(1, "内容不存在");
        JsonObject u = user(r);
        if (u == null) return result(2, "用户不存在");
        if (empty(r.s("content"))) return result(3, "评论不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("postId", str(p, "id"));
        c.addProperty("phone", str(u, "phone"));
        c.addProperty("reviewContent", r.s("content"));
        c.addProperty("releaseTime", now());
        db.add("reviews", c);
        return result(0, "评论成功");
    }

    public JsonObject applyList(Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject a : db.where("applies", "postId", r.i("id", 0))) {
            data.add(pick(a, "loginName", "releaseTime", "realName", "linkPhone", "content"));
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    public JsonObject applyRelease(Req r) {
        JsonObject p = db.find("posts", "id", r.i("id", 0));
        if (p == null || !"company".equals(str(p, "kind"))) return result(1, "活动不存在");
        JsonObject u = user(r);
        if (u == null) return result(2, "用户不存在");
        if (empty(r.s("realName")) || empty(r.s("linkPhone"))) return result(3, "姓名和联系电话不能为空");
        if (joined("applies", p, str(u, "phone"))) return result(4, "您已报名该活动");
        JsonObject a = new JsonObject();
        a.addProperty("postId", str(p, "id"));
        a.addProperty("phone", str(u, "phone"));
        a.addProperty("loginName", str(u, "phone"));
        a.addProperty("realName", r.s("realName"));
        a.addProperty("linkPhone", r.s("linkPhone"));
        a.addProperty("content", nz(r.s("content")));
        a.addProperty("releaseTime", now());
        db.add("applies", a);
        return result(0, "报名成功");
    }

    /** themeContentSend: topics (category id), activities (negative ids) and idle resources (category name). */
    public JsonObject themeContentSend(Req r) {
        JsonObject u = user(r);
        if (u == null) return result(1, "用户不存在");
        if (empty(r.s("title")) || empty(r.s("content"))) return result(2, "标题和内容不能为空");
        String command = nz(r.s("command"));
        JsonObject p = new JsonObject();
        if ("topic".equals(command)) {
            p.addProperty("id", db.newId());
            p.addProperty("kind", "topic");
        } else if ("comActivity".equals(command)) {
            p.addProperty("id", -db.newId());
            p.addProperty("kind", "company");
        } else if ("srcSend".equals(command)) {
            p.addProperty("id", db.newId());
            p.addProperty("kind", "resource");
            p.addProperty("categoryName", nz(r.s("category")));
            p.addProperty("linkPhone", nz(r.s("linkPhone")));
            p.addProperty("address", nz(r.s("address")));
            p.addProperty("price", nz(r.s("price")));
        } else {
            return result(3, "未知的发布类型");
        }
        p.addProperty("category", "srcSend".equals(command) ? 0 : r.i("category", 0));
        p.addProperty("theme", r.s("title"));
        p.addProperty("intro", r.s("content"));
        p.addProperty("publisher", str(u, "phone"));
        p.addProperty("releaseTime", now());
        p.add("pictures", savePictures(r));
        db.add("posts", p);
        return result(0, "发布成功");
    }

    public JsonObject feedbackUpload(Req r) {
        JsonObject u = user(r);
        if (u == null) return result(1, "用户不存在");
        if (empty(r.s("title")) || empty(r.s("content"))) return result(2, "标题和内容不能为空");
        JsonObject f = pick(GSON.toJsonTree(r.fields).getAsJsonObject(), "title", "category", "content");
        f.addProperty("phone", str(u, "phone"));
        f.add("pictures", savePictures(r));
        f.addProperty("createDate", millis());
        db.add("feedbacks", f);
        return result(0, "提交成功");
    }

    public JsonObject complaintUpload(Req r) {
        if (empty(r.s("title")) || empty(r.s("content"))) return result(2, "标题和内容不能为空");
        JsonObject c = pick(GSON.toJsonTree(r.fields).getAsJsonObject(), "type", "title", "name", "phone", "content");
        c.add("pictures", savePictures(r));
        c.addProperty("createDate", millis());
        db.add("complaints", c);
        return result(0, "举报成功");
    }

    // ---------------------------------------------------------------- service directory, version

    public JsonObject serviceList(Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject c : db.table("services")) {
            data.add(c);
        }
        JsonObject out = ok();
        out.addProperty("icon_url", root + "/");
        out.addProperty("data_md5", md5(data.toString().getBytes(UTF8)));
        out.add("data", data);
        return out;
    }

    public JsonObject getNewVersion(Req r) {
        JsonObject out = ok();
        for (Map.Entry<String, JsonElement> e : db.version.entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        out.addProperty("url", root + "/files/" + apkName());
        out.addProperty("fileMd5", md5(apk));
        return out;
    }

    String apkName() {
        return "lpingpark-" + str(db.version, "version") + ".apk";
    }

    /** The update package: a small zip naming the version it carries. */
    void makeApk() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            ZipEntry entry = new ZipEntry("version.txt");
            entry.setTime(1717200000000L);
            zip.putNextEntry(entry);
            zip.write((str(db.version, "versionNumber") + " " + str(db.version, "version") + "\n").getBytes(UTF8));
            zip.closeEntry();
            zip.close();
            apk = bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- web pages

    /** An H5 page for a record: title and text from the store; opening a message marks it read for the token's owner. */
    String page(String table, Map<String, String> q) {
        JsonObject o = PAGES.contains(table) ? db.find(table, "id", nz(q.get("id"))) : null;
        if (o == null) return null;
        String title = null;
        for (String k : new String[]{"title", "theme", "productName"}) {
            if (title == null) title = str(o, k);
        }
        String text = str(o, o.has("content") ? "content" : "intro");
        if ("finance".equals(table)) {
            String[] parts = {"intro", "feature", "conditions", "flow"};
            text = str(o, parts[Math.max(1, Math.min(4, number(q.get("type"), 1))) - 1]);
        }
        if ("unionEvents".equals(table) && q.containsKey("type")) {
            JsonArray notes = o.getAsJsonArray("2".equals(q.get("type")) ? "results" : "rules");
            int n = number(q.get("n"), 0);
            if (n < 0 || n >= notes.size()) return null;
            title = str(notes.get(n).getAsJsonObject(), "title");
            text = str(notes.get(n).getAsJsonObject(), "content");
        }
        if ("messages".equals(table) && !empty(q.get("token"))) {
            Req r = new Req();
            r.query.put("token", q.get("token"));
            JsonObject u = user(r);
            if (u != null) mark(o, "readBy", str(u, "phone"));
        }
        if ("posts".equals(table)) {
            text = str(o, "intro") + "\n发布者：**" + str(o, "publisher").substring(Math.max(0, str(o, "publisher").length() - 4));
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + html(title) + "</title></head><body><h2>" + html(title) + "</h2><p>"
                + html(nz(text)).replace("\n", "<br>") + "</p></body></html>";
    }

    static int number(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String html(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Publishes a new version record (for the update jobs); the apk is remade for it. */
    void publishVersion(int number, String name, String notes, int force) {
        db.version.addProperty("versionNumber", number);
        db.version.addProperty("version", name);
        db.version.addProperty("versionPlain", notes);
        db.version.addProperty("updateForce", force);
        makeApk();
    }

    static JsonObject parse(String text) {
        JsonElement e = new JsonParser().parse(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
