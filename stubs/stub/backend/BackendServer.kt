// Stand-in for the app's backend server: an in-memory HTTP server behind the app's six Retrofit services, plus its object store.
package stub.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.Period
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * Answers with the payload itself (JSON, or plain text for String results); a failure is a
 * non-2xx status whose body is the message. The caller is the user whose token is in
 * X-Authorization. Gender "1" is male, "2" female; a user's IM id (imUser) is its uid.
 */
class BackendServer {
    class Req(val method: String, val path: String, val headers: Map<String, String>, val fields: Map<String, String>)

    /** One stored fact: kind "heart", "visit", "unlock", "wxview", "black" (from -> to); "report" and "notice"
     *  (to = target, text); "event" (to = action); "active" (to = device id); "share" (from). */
    class Rec(val id: Long, val from: String, val to: String, val text: String, val time: Long)

    private class Fail(val code: Int, msg: String) : Exception(msg)

    class User(val uid: String) {
        val text = HashMap<String, String>()
        val lists = HashMap<String, List<String>>()
        val uuid = "8$uid"
        val userSign = "sig$uid" + UUID.randomUUID().toString().take(8)
        var phone = ""; var password = ""; var unionid = ""; var token = ""; var code = ""; var inviter = ""
        var gender = ""; var birthday = 0L; var isOpen = false; var authc = 0; var initial = false
        var vipUntil = 0L; var lat = 0.0; var lon = 0.0; var lastActive = 0L
        val vip: String get() = if (vipUntil > now()) "1" else "0"
        operator fun get(key: String) = text[key] ?: ""
        fun list(key: String) = lists[key] ?: emptyList()
    }

    private lateinit var server: HttpServer
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val users = LinkedHashMap<String, User>()
    private val tokens = HashMap<String, String>()
    private val codes = HashMap<String, String>()
    private val objects = HashMap<String, ByteArray>()
    private val facts = HashMap<String, ArrayList<Rec>>()
    private val log = ArrayList<Req>()
    private val routes = HashMap<String, (Call) -> Any>()
    private var seq = 0L
    private var nextUid = 10001

    // ---- control API for tests and the start example ----

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): BackendServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex -> synchronized(this) { handle(ex) } }
        server.start()
        return this
    }

    @Synchronized fun smsCode(phone: String): String? = codes[phone]

    @Synchronized fun setVip(uid: String, vip: Boolean) {
        user(uid).vipUntil = if (vip) now() + 30 * DAY else 0L
    }

    /** Seeds a user whose profile is complete; returns its uid. */
    @Synchronized fun addUser(
        gender: String, nickname: String, city: String = "", photos: List<String> = emptyList(),
        wxNumber: String = "", avatar: String = "", phone: String = "", password: String = "",
        authc: Int = 0, lat: Double = 0.0, lon: Double = 0.0
    ): String {
        val u = newUser(phone)
        u.gender = gender
        u.text += mapOf("nickname" to nickname, "city" to city, "wxNumber" to wxNumber, "avatar" to avatar)
        u.lists["photos"] = photos
        u.birthday = LocalDate.now().minusYears(25).minusDays(1).atStartOfDay(ZONE).toEpochSecond()
        u.password = password; u.authc = authc; u.lat = lat; u.lon = lon; u.isOpen = wxNumber.isNotEmpty()
        u.initial = true
        return u.uid
    }

    /** The token a user signs in with, e.g. to act as a seeded user. */
    @Synchronized fun tokenFor(uid: String): String = session(user(uid))["token"] as String

    @Synchronized fun heart(from: String, to: String) { add("heart", from, to) }

    @Synchronized fun visit(from: String, to: String) { add("visit", from, to) }

    @Synchronized fun notice(uid: String, text: String) { add("notice", "", uid, text) }

    @Synchronized fun records(kind: String): List<Rec> = recs(kind).toList()

    @Synchronized fun requests(): List<Req> = log.toList()

    @Synchronized fun profile(uid: String): Map<String, Any> = self(user(uid))

    @Synchronized fun stored(key: String): ByteArray? = objects[key]

    // ---- HTTP ----

    private inner class Call(val headers: Map<String, String>, val fields: Map<String, String>) {
        val user: User? = headers["X-Authorization"]?.let { tokens[it] }?.let { users[it] }?.also { touch(it, headers) }
        val me: User get() = user ?: throw Fail(401, "登录已失效，请重新登录")
        fun str(name: String) = fields[name]?.takeIf { it.isNotBlank() }
        fun need(name: String) = str(name) ?: throw Fail(400, "缺少参数：$name")
        fun num(name: String) = str(name)?.toLongOrNull() ?: 0L
    }

    private fun handle(ex: HttpExchange) {
        val method = ex.requestMethod
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes()
        val headers = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
        ex.requestHeaders.forEach { (k, v) -> headers[k] = v.firstOrNull { it.isNotEmpty() } ?: "" }
        val fields = form(ex.requestURI.rawQuery) + if (method == "PUT") emptyMap() else form(String(body))
        log += Req(method, path, headers, fields)
        // Any PUT under /oss/ is stored as sent, keyed by the rest of the path, and its
        // Authorization signature and security token are never checked. For a bucket that is not
        // public-write, Aliyun OSS rejects requests that are unsigned or wrongly signed. The
        // Content-Type sent with the upload is not kept.
        if (path.startsWith("/oss/") && method == "PUT") {
            objects[path.removePrefix("/oss/")] = body
            return send(ex, 200, ByteArray(0), TEXT_TYPE)
        }
        if (path.startsWith("/oss/") && method == "GET") {
            val key = path.removePrefix("/oss/")
            // A missing key gets a 404 with a plain-text body here, whereas Aliyun OSS answers a
            // missing object with a 404 whose XML error body has the code NoSuchKey.
            val bytes = objects[key] ?: return send(ex, 404, "no such object".toByteArray(), TEXT_TYPE)
            // The Content-Type is guessed from the key's file extension and falls back to
            // application/octet-stream, whereas Aliyun OSS returns the type that was stored with
            // the object at upload.
            return send(ex, 200, bytes, URLConnection.guessContentTypeFromName(key) ?: "application/octet-stream")
        }
        val route = routes["$method ${path.trimStart('/')}"] ?: return send(ex, 404, "no such endpoint: $path".toByteArray(), TEXT_TYPE)
        try {
            when (val r = route(Call(headers, fields))) {
                is String -> send(ex, 200, r.toByteArray(), TEXT_TYPE)
                else -> send(ex, 200, gson.toJson(r).toByteArray(), "application/json; charset=utf-8")
            }
        } catch (e: Fail) {
            send(ex, e.code, (e.message ?: "").toByteArray(), TEXT_TYPE)
        } catch (e: Exception) {
            send(ex, 500, e.toString().toByteArray(), TEXT_TYPE)
        }
    }

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        ex.close()
    }

    private fun form(s: String?): Map<String, String> = s.orEmpty().split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun on(key: String, f: (Call) -> Any) {
        routes[key] = f
    }

    init {
        // LoginService
        on("GET ${AUTHZ}login/token") { session(it.me) }
        on("POST ${SOCIAL}app/active") { c -> add("active", c.user?.uid ?: "", c.headers["X-Device-IMEI"] ?: ""); OK }
        on("POST ${AUTHZ}login/mobile") { c ->
            val phone = c.need("phone")
            checkCode(phone, c.need("vcode"))
            session(byPhone(phone) ?: newUser(phone))
        }
        on("POST ${AUTHZ}login/jwt") { c ->
            val u = byPhone(c.need("username"))
            if (u == null || u.password.isEmpty() || u.password != c.need("password")) throw Fail(400, "账号或密码错误")
            session(u)
        }
        on("POST ${AUTHZ}login/unionid") { c ->
            val unionid = c.need("unionid")
            users.values.find { it.unionid == unionid }?.let { session(it) }
                ?: mapOf("isBound" to false, "unionid" to unionid)
        }
        on("POST tortenex-inform/inform/sms/send") { c ->
            val phone = c.need("phone")
            if (c.str("type") == "2" && byPhone(phone) == null) throw Fail(400, "该手机号未注册")
            codes[phone] = Random.nextInt(1000, 1000000).toString()
            "验证码已发送"
        }
        on("POST ${SOCIAL}account/register") { c ->
            val phone = c.need("phone")
            if (byPhone(phone) != null) throw Fail(400, "该手机号已注册")
            val inviter = c.str("invitationCode")?.let { code -> users.values.find { it.code == code } ?: throw Fail(400, "邀请码无效") }
            val pwd = c.need("password")
            checkCode(phone, c.need("vcode"))
            val u = newUser(phone)
            u.password = pwd
            u.inviter = inviter?.uid ?: ""
            session(u)
        }
        on("POST ${SOCIAL}account/bind") { c ->
            val phone = c.need("phone")
            val unionid = c.need("unionid")
            if (users.values.any { it.unionid == unionid && it.phone != phone }) throw Fail(400, "该微信已绑定其他手机号")
            val old = byPhone(phone)
            if (old != null && old.unionid.isNotEmpty() && old.unionid != unionid) throw Fail(400, "该手机号已绑定其他微信")
            checkCode(phone, c.need("vcode"))
            val u = old ?: newUser(phone)
            u.unionid = unionid
            session(u)
        }

        // MineService
        on("POST ${SOCIAL}dict/tags") { c -> (if (c.str("gender") == "1") EXPECTEDS else IMPRESSIONS).map { mapOf("key" to it) } }
        // The key id, secret and security token are random strings that the /oss/ handlers never
        // check, and the expiration is always one hour ahead. Temporary credentials issued by
        // Aliyun STS are real keys that OSS verifies on every signed request.
        on("POST tortenex-communal/oss/aliyun/sts/v2") {
            mapOf(
                "accessKeyId" to "LOCAL" + rand(12), "accessKeySecret" to rand(24), "securityToken" to rand(32),
                "expiration" to Instant.ofEpochMilli(now() + 3600_000).toString()
            )
        }
        on("POST ${SOCIAL}account/register/female") { c -> complete(c, "2", "impressions" to "tags", "photos" to "photos") }
        on("POST ${SOCIAL}account/register/male") { c -> complete(c, "1", "expecteds" to "tags") }
        on("GET ${SOCIAL}profile/self") { c -> self(c.me) }
        on("POST ${SOCIAL}profile/renew") { c ->
            val u = c.me
            edit(u, c, "tags" to "tags", "fates" to "fates", "myTags" to "myTags", "hobbys" to "hobbys")
            c.str("isOpen")?.let { u.isOpen = it.toBoolean() }
            OK
        }
        on("GET ${SOCIAL}profile/photo") { c -> mapOf("photos" to c.me.list("photos")) }
        on("POST ${SOCIAL}profile/renew/photo") { c -> c.me.lists["photos"] = list(c.str("photos")); OK }
        on("POST ${SOCIAL}account/renewPwd") { c ->
            val u = c.me
            if (c.need("phone") != u.phone) throw Fail(400, "请使用绑定的手机号")
            val pwd = c.need("password")
            checkCode(u.phone, c.need("vcode"))
            u.password = pwd
            OK
        }
        on("GET ${SOCIAL}profile/bingInvite") { c ->
            val u = c.me
            val inviter = users.values.find { it.code == c.need("inviteCode") } ?: throw Fail(400, "邀请码无效")
            if (u.inviter.isNotEmpty()) throw Fail(400, "已绑定过邀请人")
            u.inviter = inviter.uid
            OK
        }
        on("POST ${SOCIAL}blacklist/list") { c ->
            val me = c.me
            val last = c.num("lastSequence")
            recs("black").filter { it.from == me.uid && (last <= 0 || it.id < last) }.reversed().take(PAGE).map { brief(user(it.to), me) }
        }
        on("POST ${SOCIAL}blacklist/remove") { c ->
            val uid = c.need("uid")
            if (!recs("black").removeAll { it.from == c.me.uid && it.to == uid }) throw Fail(400, "该用户不在黑名单中")
            OK
        }
        on("POST ${SOCIAL}video/authc") { c ->
            val u = c.me
            u.text["video"] = c.need("video")
            u.authc = 2
            add("notice", "", u.uid, "视频认证已提交，请等待审核")
            OK
        }

        // HomeService
        on("POST ${SOCIAL}profile/male") { c -> recommend(c, "1") }
        on("POST ${SOCIAL}profile/female") { c -> recommend(c, "2") }
        on("GET ${SOCIAL}heartbeatMe/realtime") { c ->
            recs("heart").filter { it.to == c.me.uid }.reversed().mapNotNull { users[it.from]?.get("avatar") }
                .filter { it.isNotEmpty() }.distinct().take(10)
        }
        on("GET ${SOCIAL}interest/info") { c ->
            val me = c.me
            mapOf("isShowGift" to (me.gender == "1" && me.vip == "0"), "vip" to me.vip)
        }
        on("GET ${SOCIAL}unlock/state") { c -> mapOf("unlock" to flag(unlocked(c.me, user(c.need("uid"))))) }
        on("POST ${SOCIAL}unlock/done") { c ->
            val me = c.me
            val u = user(c.need("uid"))
            if (!unlocked(me, u)) {
                if (unlockLeft(me) <= 0) throw Fail(400, "今日解锁次数已用完，开通会员可获得更多次数")
                add("unlock", me.uid, u.uid)
            }
            OK
        }
        on("POST ${SOCIAL}profile/search") { c ->
            val me = c.me
            val kw = c.need("keywords")
            val page = (c.str("pageNo")?.toIntOrNull() ?: 1).coerceAtLeast(1)
            users.values.filter {
                it.initial && it !== me && !blocked(me.uid, it.uid) &&
                    (it["nickname"].contains(kw, true) || it.uuid == kw || it.uid == kw)
            }.drop((page - 1) * PAGE).take(PAGE).map { brief(it, me) }
        }

        // MessageService
        on("POST tortenex-inform/inform/record/latest") { c ->
            val me = c.me
            val mine = recs("notice").filter { it.to == me.uid }
            mapOf(
                "count" to mine.count { it.id > c.num("lastId") }, "text" to (mine.lastOrNull()?.text ?: ""),
                "heartbeatMeCount" to recs("heart").count { it.to == me.uid }, "visitorCount" to visitors(me).size
            )
        }
        on("POST tortenex-inform/inform/record/list") { c ->
            val last = c.num("lastId")
            recs("notice").filter { it.to == c.me.uid && (last <= 0 || it.id < last) }.reversed().take(PAGE)
                .map { mapOf("recordId" to it.id, "text" to it.text, "time" to fmt(it.time)) }
        }
        on("POST ${SOCIAL}heartbeat/list") { c ->
            val me = c.me
            val last = c.num("lastId")
            recs("heart").filter { it.from == me.uid && (last <= 0 || it.id < last) }.reversed().take(PAGE)
                .map { r -> brief(user(r.to), me) + mapOf("recordId" to r.id) }
        }
        on("POST ${SOCIAL}heartbeatMe/list") { c ->
            val me = c.me
            grouped(recs("heart").filter { it.to == me.uid }.reversed(), c.num("lastId"), me)
        }
        on("POST ${SOCIAL}visitor/list") { c ->
            visitors(c.me).filter { c.num("lastId") <= 0 || it.id < c.num("lastId") }.take(PAGE)
                .map { r -> brief(user(r.from), c.me) + mapOf("recordId" to r.id) }
        }
        on("GET ${SOCIAL}im/state") { c ->
            val u = user(c.need("uid"))
            mapOf("uid" to u.uid, "online" to online(u))
        }

        // SpotService
        on("POST ${SOCIAL}app/event") { c -> add("event", c.user?.uid ?: "", c.need("action")); OK }

        // UserService
        on("GET ${SOCIAL}profile/detail") { c -> detail(c.me, user(c.need("uid"))) }
        on("GET ${SOCIAL}profile/mine") { c -> mine(c.me) }
        on("GET ${SOCIAL}profile/invite") { c -> invitation(c.me) }
        on("GET ${SOCIAL}heartbeat/new") { c ->
            val me = c.me
            val u = user(c.need("uid"))
            if (!has("heart", me.uid, u.uid)) add("heart", me.uid, u.uid)
            OK
        }
        on("POST ${SOCIAL}tipoff/new") { c -> add("report", c.me.uid, user(c.need("imUser")).uid, c.need("text")); OK }
        on("POST ${SOCIAL}blacklist/join") { c ->
            val me = c.me
            val u = user(c.need("imUser"))
            if (!has("black", me.uid, u.uid)) add("black", me.uid, u.uid)
            OK
        }
        on("POST ${SOCIAL}shared/new") { c -> add("share", c.me.uid, ""); OK }
        on("GET ${SOCIAL}vip/interest") { c -> mapOf("vip" to c.me.vip) }
        on("GET ${SOCIAL}profile/getUserInfo") { c -> mapOf("wxNumber" to c.me["wxNumber"], "degree" to degree(c.me), "authc" to c.me.authc) }
        on("GET ${SOCIAL}profile/obtainWeChat") { c ->
            val me = c.me
            val u = user(c.need("userId"))
            if (u["wxNumber"].isEmpty()) throw Fail(400, "对方还没有填写微信号")
            if (u !== me && !has("wxview", me.uid, u.uid)) {
                if (wxLeft(me) <= 0) throw Fail(400, "今日查看微信次数已用完")
                add("wxview", me.uid, u.uid)
            }
            u["wxNumber"]
        }
    }

    // ---- the work behind the endpoints ----

    private fun recs(kind: String) = facts.getOrPut(kind) { ArrayList() }

    private fun add(kind: String, from: String, to: String, text: String = "") = recs(kind).add(Rec(++seq, from, to, text, now()))

    private fun has(kind: String, from: String, to: String) = recs(kind).any { it.from == from && it.to == to }

    private fun today(kind: String, from: String) = recs(kind).count { it.from == from && day(it.time) == LocalDate.now(ZONE) }

    private fun blocked(a: String, b: String) = has("black", a, b) || has("black", b, a)

    private fun unlocked(v: User, u: User) = v === u || v.gender == "2" || has("unlock", v.uid, u.uid)

    private fun unlockLeft(v: User) = ((if (v.vip == "1") 50 else 3) - today("unlock", v.uid)).coerceAtLeast(0)

    private fun wxLeft(v: User) = ((if (v.vip == "1") 5 else 0) - today("wxview", v.uid)).coerceAtLeast(0)

    private fun user(uid: String) = users[uid] ?: throw Fail(400, "用户不存在")

    private fun byPhone(phone: String) = users.values.find { it.phone == phone }

    private fun newUser(phone: String): User {
        val u = User((nextUid++).toString())
        u.phone = phone
        do {
            u.code = rand(6)
        } while (users.values.any { it.code == u.code })
        u.lastActive = now()
        users[u.uid] = u
        return u
    }

    private fun session(u: User): Map<String, Any> {
        if (u.token.isEmpty()) {
            u.token = UUID.randomUUID().toString().replace("-", "")
            tokens[u.token] = u.uid
        }
        val profile = mapOf("gender" to u.gender, "nickname" to u["nickname"], "avatar" to u["avatar"], "userSign" to u.userSign, "vip" to u.vip)
        return mapOf("uid" to u.uid, "token" to u.token, "isInitial" to u.initial, "isBound" to true, "profile" to profile)
    }

    private fun touch(u: User, h: Map<String, String>) {
        u.lastActive = now()
        h["X-Latitude"]?.toDoubleOrNull()?.takeIf { it != 0.0 }?.let { u.lat = it }
        h["X-Longitude"]?.toDoubleOrNull()?.takeIf { it != 0.0 }?.let { u.lon = it }
    }

    private fun checkCode(phone: String, vcode: String) {
        if (codes[phone] != vcode) throw Fail(400, "验证码错误")
        codes.remove(phone)
    }

    /** Profile completion after sign-up: an account that got no session yet is named by the form's uid. */
    private fun complete(c: Call, gender: String, vararg lists: Pair<String, String>): Any {
        val u = c.user ?: user(c.need("uid"))
        if (c.need("gender") != gender) throw Fail(400, "性别不正确")
        c.need("nickname")
        edit(u, c, *lists)
        u.gender = gender
        u.initial = true
        return session(u)
    }

    private fun edit(u: User, c: Call, vararg lists: Pair<String, String>) {
        TEXTS.forEach { k -> c.fields[k]?.let { u.text[k] = it.trim() } }
        c.str("birthday")?.let { u.birthday = it.toLongOrNull() ?: throw Fail(400, "生日格式不正确") }
        lists.forEach { (field, key) -> c.fields[field]?.let { u.lists[key] = list(it) } }
    }

    private fun recommend(c: Call, gender: String): List<Map<String, Any>> {
        val me = c.me
        val seen = list(c.str("uids")).toSet()
        val all = users.values.filter { it.initial && it.gender == gender && it !== me && !blocked(me.uid, it.uid) }
        val sorted = when (c.str("sortType")) {
            "1" -> all.sortedByDescending { it.uid.toInt() }
            "2" -> all.sortedBy { km(me, it) ?: Double.MAX_VALUE }
            "3" -> all.sortedByDescending { it.lastActive }
            else -> all.sortedWith(compareByDescending<User> { it.vip }.thenByDescending { it.authc == 1 }.thenByDescending { it.uid.toInt() })
        }
        // The next page: the uids the app already shows are left out.
        return sorted.filter { it.uid !in seen }.take(PAGE_MEET).map { brief(it, me) }
    }

    private fun visitors(me: User) = recs("visit").filter { it.to == me.uid }.reversed().distinctBy { it.from }

    /** Newest first, one page older than lastId, grouped by day: [{date, list: [user + recordId]}]. */
    private fun grouped(rs: List<Rec>, lastId: Long, me: User) = rs.filter { lastId <= 0 || it.id < lastId }.take(PAGE)
        .groupBy { SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(it.time)) }
        .map { (date, l) -> mapOf("date" to date, "list" to l.map { r -> brief(user(r.from), me) + mapOf("recordId" to r.id) }) }

    /** What anyone may see of u, as seen by v: the fields of the list and profile models. */
    private fun brief(u: User, v: User): Map<String, Any> {
        return listOf("nickname", "avatar", "city", "area", "annualIncome", "intro").associateWith { u[it] } +
            listOf("photos", "tags", "myTags", "hobbys").associateWith { u.list(it) } + mapOf(
            "uid" to u.uid, "imUser" to u.uid, "gender" to u.gender, "age" to age(u),
            "cover" to (u.list("photos").firstOrNull() ?: u["avatar"]), "vip" to u.vip, "authc" to u.authc,
            "isOpen" to u.isOpen, "online" to online(u), "latestOnline" to latest(u),
            "distance" to (km(v, u)?.let { String.format(Locale.US, "%.2f", it) } ?: "0"),
            "heartbeat" to flag(has("heart", v.uid, u.uid)), "unlock" to flag(unlocked(v, u))
        )
    }

    private fun self(u: User) = brief(u, u) + mapOf("phone" to u.phone, "wxNumber" to u["wxNumber"], "degree" to degree(u), "expire" to expire(u), "code" to u.code)

    private fun detail(v: User, u: User): Map<String, Any> {
        if (v !== u) add("visit", v.uid, u.uid)
        val wx = u["wxNumber"]
        val shown = v === u || wx.isEmpty() || has("wxview", v.uid, u.uid)
        val attrs = listOf("身高" to u["height"], "体重" to u["weight"], "年收入" to u["annualIncome"], "情感状态" to u["affection"], "所在地" to u["province"] + u["city"] + u["area"])
            .filter { it.second.isNotEmpty() }.map { mapOf("title" to it.first, "text" to it.second, "copyable" to 0, "flex" to 6) } +
            mapOf("title" to "ID", "text" to u.uuid, "copyable" to 1, "flex" to 6)
        return brief(u, v) + mapOf("attrs" to attrs, "wxNumber" to (if (shown) wx else wx.take(2) + "****"), "remainQuantity" to wxLeft(v))
    }

    private fun mine(u: User) = mapOf(
        "uid" to u.uid, "uuid" to u.uuid, "nickname" to u["nickname"], "avatar" to u["avatar"], "gender" to u.gender,
        "vip" to u.vip, "expire" to expire(u), "degree" to degree(u), "authc" to u.authc
    )

    private fun invitation(u: User): Map<String, Any> {
        val link = "${url}h5/invite?code=${u.code}"
        return mapOf(
            "code" to u.code, "cover" to (u.list("photos").firstOrNull() ?: u["avatar"]), "avatar" to u["avatar"],
            "nickname" to u["nickname"], "city" to u["city"], "age" to age(u), "url" to link, "shareUrl" to link,
            "text" to "填写我的邀请码 ${u.code}，一起来认识新朋友", "userBindDTO" to mapOf("userId" to u.inviter.ifEmpty { "0" })
        )
    }

    private fun degree(u: User): Int {
        val texts = listOf("avatar", "nickname", "city", "height", "weight", "intro", "affection", "wxNumber")
        val filled = texts.count { u[it].isNotEmpty() } + LISTS.count { u.list(it).isNotEmpty() } + (if (u.birthday > 0) 1 else 0)
        return filled * 100 / (texts.size + LISTS.size + 1)
    }

    private fun age(u: User) = if (u.birthday <= 0) 0 else Period.between(day(u.birthday * 1000), LocalDate.now(ZONE)).years

    private fun online(u: User) = if (now() - u.lastActive < 5 * MINUTE) 1 else 2

    private fun latest(u: User): String {
        val m = (now() - u.lastActive) / MINUTE
        return when {
            m < 5 -> "在线"
            m < 60 -> "${m}分钟前在线"
            m < 1440 -> "${m / 60}小时前在线"
            else -> "${m / 1440}天前在线"
        }
    }

    private fun expire(u: User) = if (u.vip == "1") SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(u.vipUntil)) else ""

    private fun km(a: User, b: User): Double? {
        if (a.lat == 0.0 || b.lat == 0.0) return null
        val p = Math.PI / 180
        val h = sin((b.lat - a.lat) * p / 2).pow(2) + cos(a.lat * p) * cos(b.lat * p) * sin((b.lon - a.lon) * p / 2).pow(2)
        return 12742 * asin(sqrt(h))
    }

    /** A form value holding a JSON array ("[a, b]", as JSONArray and ArrayList print), or a comma-separated list. */
    private fun list(s: String?): List<String> {
        if (s.isNullOrBlank()) return emptyList()
        return try {
            JsonParser.parseString(s).asJsonArray.map { it.asString }
        } catch (e: Exception) {
            s.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        }
    }

    private fun flag(b: Boolean) = if (b) 1 else 0

    private fun fmt(t: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(t))

    private fun rand(n: Int) = (1..n).map { CODE_CHARS[Random.nextInt(CODE_CHARS.length)] }.joinToString("")

    companion object {
        private const val SOCIAL = "tortenex-social/social/"
        private const val AUTHZ = "tortenex-authz/authz/"
        private const val OK = "ok"
        private const val TEXT_TYPE = "text/plain; charset=utf-8"
        private const val PAGE = 20
        private const val PAGE_MEET = 10
        private const val MINUTE = 60_000L
        private const val DAY = 1440 * MINUTE
        private const val CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        private val ZONE = ZoneId.systemDefault()
        private val TEXTS = listOf("nickname", "avatar", "province", "city", "area", "height", "weight", "annualIncome", "intro", "affection", "wxNumber")
        private val LISTS = listOf("photos", "tags", "fates", "myTags", "hobbys")
        private val EXPECTEDS = listOf("温柔体贴", "知书达理", "独立自主", "活泼开朗", "顾家", "爱运动", "有共同爱好", "善解人意")
        private val IMPRESSIONS = listOf("温柔", "可爱", "知性", "御姐", "元气", "文艺", "小清新", "成熟")

        // Real clock time (Robolectric rewrites System.currentTimeMillis in the classes it loads).
        private fun now() = Instant.now().toEpochMilli()
        private fun day(t: Long) = Instant.ofEpochMilli(t).atZone(ZONE).toLocalDate()
    }
}
