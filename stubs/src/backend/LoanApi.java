/*
 * Stand-in for the loan app's real server: the endpoints and the in-memory state behind them.
 * Also stands in for LinkFace's liveness hack-detect cloud check (hackness/liveness_hack_detect) and for
 * the picture hosts (uploaded files, the seed's product pictures, the login captcha).
 * Served over HTTP by LoanBackend; every handler returns the flat business fields of its answer.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LoanApi {
    static final List<String> ROUTES = Arrays.asList("auth/login", "auth/oauth/token", "user/code", "user/register",
            "user/info", "user/backPas", "user/changeBind", "file/upload", "user/changeHead", "user/face",
            "user/changePas", "user/changePhone", "user/cancellation", "merchant/mchData", "merchant/mchAuth",
            "address", "address/list", "card", "card/choose", "card/list", "coupon/list", "notice/list",
            "notice/view", "appGoodsConfig", "appGoodsCategory", "appCategoryMx", "public/getDicts",
            "appVersion/checkUpdate", "apply/myLoan", "apply/myAssure", "zy/query", "zy/apply", "quota/cal",
            "public/getBusParams", "user/userInfo", "function/qtfp", "function/isFinish", "feedBack/submit",
            "hackness/liveness_hack_detect");
    /** Routes answered without the api_app_xxx_response wrapper ("" is the bare root: the red packet list). */
    static final List<String> PLAIN = Arrays.asList("auth/login", "auth/oauth/token", "", "hackness/liveness_hack_detect");
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final byte[] AES_KEY = "AES_KEY_16_BYTES".getBytes(StandardCharsets.US_ASCII);

    final JSONObject seed;
    final JSONArray users;
    /** phone#type (and phone#* for the newest of any type) -> latest SMS code */
    final Map<String, String> sms = new HashMap<String, String>();
    final Set<String> usedSms = new HashSet<String>();
    final Map<String, JSONObject> accessTokens = new HashMap<String, JSONObject>();
    final Map<String, String> refreshTokens = new HashMap<String, String>();
    final JSONArray feedback = new JSONArray();
    /** captcha key -> the code its picture shows */
    final Map<String, String> captchas = new HashMap<String, String>();
    /** Every picture path asked for, in order. */
    final List<String> pictureRequests = new ArrayList<String>();
    final SecureRandom random = new SecureRandom();
    File fileDir = new File("target/backend-files");
    private int seq = 1000;

    LoanApi(JSONObject seed) {
        this.seed = seed;
        this.users = seed.getJSONArray("users");
    }

    JSONObject call(String route, Req r) throws Exception {
        switch (route) {
            case "auth/login": return login(r);
            case "auth/oauth/token": return refresh(r);
            case "user/code": return sendCode(r);
            case "user/register": return register(r);
            case "user/info": return userInfo(r);
            case "user/backPas": return backPassword(r);
            case "user/changeBind": return changeBind(r);
            case "file/upload": return upload(r);
            case "user/changeHead": return changeHead(r);
            case "user/face": return face(r);
            case "user/changePas": return changePassword(r);
            case "user/changePhone": return changePhone(r);
            case "user/cancellation": return cancel(r);
            case "merchant/mchData": return merchantData(r);
            case "merchant/mchAuth": return merchantAuth(r);
            case "address": return address(r);
            case "address/list": return data("list", list(user(r), "addresses"));
            case "card": return card(r);
            case "card/choose": return cardChoose(r);
            case "card/list": return data("list", list(user(r), "cards"));
            case "coupon/list": return coupons(r);
            case "notice/list": return notices(r);
            case "notice/view": return noticeView(r);
            case "appGoodsConfig": return home();
            case "appGoodsCategory": return data("goods", seed.getJSONArray("categories"));
            case "appCategoryMx": return categoryGoods(r);
            case "public/getDicts": return dicts(r);
            case "appVersion/checkUpdate": return checkUpdate(r);
            case "apply/myLoan": return data("loans", byState(list(user(r), "loans"), r.str("state")));
            case "apply/myAssure": return data("loans", byState(list(user(r), "guarantees"), r.str("state")));
            case "zy/query": return data("contractInfoVoList", list(user(r), "contracts"));
            case "zy/apply": return withdraw(r);
            case "quota/cal": return calculate(r);
            case "public/getBusParams": return busParams(r);
            case "user/userInfo": return creditApply(r);
            case "function/qtfp": return groupAllot(r);
            case "function/isFinish": return groupAllotQuery(r);
            case "feedBack/submit": return feedback(r);
            case "hackness/liveness_hack_detect": return hackDetect();
            default: return data("list", list(user(r), "redPackets"));
        }
    }

    // ---------------------------------------------------------------- login / account

    JSONObject login(Req r) {
        JSONObject u;
        if ("phone".equals(r.str("type")) || r.has("verifyCode")) {
            u = byPhone(r.str("phone"));
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            checkCode(r.str("phone"), "1", r.str("verifyCode"));
        } else {
            u = byPhone(r.str("username"));
            if (u == null || !u.getString("password").equals(aes(r.str("password"), false))) {
                throw new Fail("用户名或密码错误");
            }
        }
        return session(u);
    }

    JSONObject refresh(Req r) {
        String access = refreshTokens.remove(r.str("refresh_token") == null ? "" : r.str("refresh_token"));
        JSONObject u = access == null ? null : accessTokens.remove(access);
        if (u == null) {
            throw new Fail("40001", "登录已失效，请重新登录");
        }
        return session(u);
    }

    private JSONObject session(JSONObject u) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, u);
        refreshTokens.put(refresh, access);
        JSONObject o = new JSONObject(true);
        o.put("access_token", access);
        o.put("token_type", "bearer");
        o.put("refresh_token", refresh);
        // The answer announces a lifetime of 43199 seconds, but this stub never enforces it. An
        // access token stays valid until a refresh or user/cancellation removes it, whereas an
        // OAuth server stops accepting a token once its expires_in has passed.
        o.put("expires_in", 43199);
        o.put("scope", "server");
        o.put("user_name", u.getString("phone"));
        o.put("userId", u.getString("userId"));
        return o;
    }

    JSONObject sendCode(Req r) {
        String phone = r.str("phone"), type = r.str("type");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        if ("2".equals(type) && byPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        if (!"2".equals(type) && !"6".equals(type) && byPhone(phone) == null) {
            throw new Fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone + "#" + type, code);
        sms.put(phone + "#*", code);
        usedSms.remove(phone + "#" + type);
        usedSms.remove(phone + "#*");
        // This stub sends no text message. The code is only printed to standard output, where the
        // app's server would deliver it to the phone.
        System.out.println("[SMS] phone=" + phone + " type=" + type + " code=" + code);
        return new JSONObject();
    }

    /** Accepts only the latest unused code sent to the phone with that type ("*": of any type), and uses it up. */
    void checkCode(String phone, String type, String code) {
        String key = phone + "#" + type;
        if (code == null || !code.equals(sms.get(key)) || usedSms.contains(key)) {
            throw new Fail("验证码错误或已失效");
        }
        usedSms.add(key);
        if (code.equals(sms.get(phone + "#*"))) {
            usedSms.add(phone + "#*");
        }
    }

    JSONObject register(Req r) {
        String phone = r.str("phone"), password = aes(r.str("password"), false);
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        if (byPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        checkPassword(password);
        checkCode(phone, "2", r.str("code"));
        JSONObject u = new JSONObject(true);
        u.put("userId", String.valueOf(10000 + ++seq));
        u.put("phone", phone);
        u.put("password", password);
        u.put("headPath", "");
        u.put("faceFlag", false);
        u.put("bindFlag", false);
        u.put("merchant", false);
        u.put("userState", 0);
        u.put("recommend", r.str("recommend"));
        users.add(u);
        return new JSONObject();
    }

    JSONObject userInfo(Req r) {
        JSONObject u = user(r);
        JSONObject o = new JSONObject(true);
        o.put("phone", aes(u.getString("phone"), true));
        for (String k : new String[]{"name", "zjhm", "headPath", "faceFlag", "bindFlag", "userState", "merchant"}) {
            o.put(k, u.get(k));
        }
        o.put("defaultPasFlag", false);
        JSONObject p = new JSONObject(true);
        int coupons = 0;
        for (JSONObject c : items(list(u, "coupons"))) {
            coupons += "0".equals(couponStatus(c)) ? 1 : 0;
        }
        p.put("couponCount", coupons);
        p.put("redPacketCount", list(u, "redPackets").size());
        BigDecimal max = seed.getBigDecimal("maxAmount"), available = BigDecimal.ZERO, debt = BigDecimal.ZERO, month = BigDecimal.ZERO;
        for (JSONObject c : items(list(u, "contracts"))) {
            max = max.max(c.getBigDecimal("sxEd"));
            available = available.add(c.getBigDecimal("kyEd"));
        }
        String thisMonth = now("yyyy-MM");
        for (JSONObject d : items(list(u, "debts"))) {
            BigDecimal amount = d.getBigDecimal("applyAmount");
            debt = debt.add(amount);
            // 按月付息，到期月份还本
            month = month.add(amount.multiply(d.getBigDecimal("rate")).divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP));
            if (d.getString("endTime").startsWith(thisMonth)) {
                month = month.add(amount);
            }
        }
        p.put("maxAmount", max);
        p.put("jkze", debt);
        p.put("kyed", available);
        p.put("byHkje", month);
        o.put("publicData", p);
        return o;
    }

    JSONObject backPassword(Req r) {
        String phone = r.str("phone"), password = aes(r.str("passwordNew"), false), zjhm = aes(r.str("zjhm"), false);
        JSONObject u = byPhone(phone);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        if (u.getString("zjhm") != null && !u.getString("zjhm").equalsIgnoreCase(zjhm)) {
            throw new Fail("身份证号与注册信息不符");
        }
        checkPassword(password);
        checkCode(phone, "3", r.str("code"));
        u.put("password", password);
        return new JSONObject();
    }

    JSONObject changeBind(Req r) {
        JSONObject u = user(r);
        String phone = freePhone(u, r.str("phone"));
        checkCode(phone, "6", r.str("code"));
        u.put("phone", phone);
        u.put("bindFlag", false);
        return new JSONObject();
    }

    JSONObject changePhone(Req r) {
        JSONObject u = user(r);
        String phone = freePhone(u, r.str("phone"));
        checkCode(phone, "6", r.str("code"));
        u.put("phone", phone);
        return new JSONObject();
    }

    private String freePhone(JSONObject u, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        JSONObject other = byPhone(phone);
        if (other != null && other != u) {
            throw new Fail("该手机号已被其他账号使用");
        }
        return phone;
    }

    JSONObject changePassword(Req r) {
        JSONObject u = user(r);
        String password = aes(r.str("passwordNew"), false);
        if (!u.getString("phone").equals(r.str("phone"))) {
            throw new Fail("手机号与当前账号不符");
        }
        if (!u.getString("password").equals(aes(r.str("passwordOld"), false))) {
            throw new Fail("原密码错误");
        }
        checkPassword(password);
        checkCode(r.str("phone"), "4", r.str("code"));
        u.put("password", password);
        return new JSONObject();
    }

    JSONObject cancel(Req r) {
        JSONObject u = user(r);
        if (!u.getString("phone").equals(r.str("phone"))) {
            throw new Fail("手机号与当前账号不符");
        }
        if (u.getString("zjhm") != null && !u.getString("zjhm").equalsIgnoreCase(r.str("idCard"))) {
            throw new Fail("身份证号与实名信息不符");
        }
        checkCode(r.str("phone"), "5", r.str("code"));
        users.remove(u);
        accessTokens.values().removeIf(v -> v == u);
        return new JSONObject();
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6) {
            throw new Fail("密码至少6位");
        }
    }

    // ---------------------------------------------------------------- files, portrait, real name, merchant

    JSONObject upload(Req r) throws Exception {
        user(r);
        String file = r.str("file");
        byte[] bytes = file == null ? new byte[0] : Base64.getMimeDecoder().decode(file);
        if (bytes.length == 0) {
            throw new Fail("请选择要上传的图片");
        }
        String name = r.str("fileName") == null ? "image.jpg" : new File(r.str("fileName")).getName();
        String path = "upload/" + now("yyyyMMdd") + "/" + ++seq + "_" + name;
        File target = new File(fileDir, path);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), bytes);
        return data("savePath", path);
    }

    JSONObject changeHead(Req r) {
        JSONObject u = user(r);
        if (empty(r.str("headPath"))) {
            throw new Fail("请先上传头像");
        }
        u.put("headPath", r.str("headPath"));
        return new JSONObject();
    }

    JSONObject face(Req r) {
        JSONObject u = user(r);
        String name = r.str("name"), id = r.str("idNumber");
        if (empty(name) || id == null || !id.matches("\\d{17}[\\dXx]")) {
            throw new Fail("请填写正确的姓名和身份证号");
        }
        for (JSONObject o : items(users)) {
            if (o != u && id.equalsIgnoreCase(o.getString("zjhm"))) {
                throw new Fail("该身份证已被其他账号认证");
            }
        }
        JSONObject info = new JSONObject(true);
        for (String k : new String[]{"zjhmZm", "zjhmFm", "birthday", "sex", "people", "address", "issueAuthority", "validity"}) {
            info.put(k, r.str(k));
        }
        u.put("authInfo", info);
        u.put("name", name);
        u.put("zjhm", id.toUpperCase());
        u.put("faceFlag", true);
        u.put("userState", 1);
        return new JSONObject();
    }

    JSONObject merchantData(Req r) {
        JSONObject u = user(r);
        JSONObject o = new JSONObject(true);
        o.put("merchant", u.getBooleanValue("merchant"));
        o.put("status", u.getBooleanValue("merchant") ? "1" : "0");
        o.put("contractNo", u.getString("merchantContNo"));
        return o;
    }

    JSONObject merchantAuth(Req r) {
        JSONObject u = verified(r);
        if (find(list(u, "contracts"), "contNo", r.str("contractNo")) == null) {
            throw new Fail("合同编号不存在");
        }
        u.put("merchant", true);
        u.put("merchantContNo", r.str("contractNo"));
        return new JSONObject();
    }

    /** LinkFace hack detection: a score below 0.98 means a real person. */
    JSONObject hackDetect() {
        JSONObject o = new JSONObject(true);
        o.put("request_id", UUID.randomUUID().toString());
        o.put("status", "OK");
        // The score is fixed at 0.01 and nothing from the request is read, so every check reports
        // a real person. The cloud check, by contrast, scores the image that is submitted to it.
        o.put("score", 0.01);
        return o;
    }

    // ---------------------------------------------------------------- addresses, cards, coupons, messages

    JSONObject address(Req r) {
        JSONObject u = user(r);
        JSONArray all = list(u, "addresses");
        String action = r.str("action");
        JSONObject a = "post".equals(action) ? new JSONObject(true) : find(all, "id", r.str("id"));
        if (a == null) {
            throw new Fail("地址不存在");
        }
        if ("delete".equals(action)) {
            all.remove(a);
            return new JSONObject();
        }
        if (empty(r.str("phone")) || empty(r.str("province")) || empty(r.str("city")) || empty(r.str("address"))) {
            throw new Fail("请填写完整的收货地址");
        }
        if ("post".equals(action)) {
            a.put("id", String.valueOf(++seq));
            all.add(a);
        }
        for (String k : new String[]{"phone", "province", "city", "country", "address", "yzbm"}) {
            a.put(k, r.str(k));
        }
        boolean useFlag = "1".equals(r.str("useFlag")) || "true".equals(r.str("useFlag"));
        if (useFlag) {
            for (JSONObject o : items(all)) {
                o.put("useFlag", false);
            }
        }
        a.put("useFlag", useFlag);
        return new JSONObject();
    }

    JSONObject card(Req r) {
        JSONObject u = user(r);
        JSONArray cards = list(u, "cards");
        if ("delete".equals(r.str("action"))) {
            JSONObject c = find(cards, "id", r.str("id"));
            if (c == null) {
                throw new Fail("银行卡不存在");
            }
            cards.remove(c);
            return new JSONObject();
        }
        String cardNo = aes(r.str("cardNo"), false);
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            throw new Fail("请输入正确的银行卡号");
        }
        if (find(cards, "cardNo", cardNo) != null) {
            throw new Fail("该银行卡已绑定");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", String.valueOf(++seq));
        c.put("cardNo", cardNo);
        cards.add(c);
        return new JSONObject();
    }

    JSONObject cardChoose(Req r) {
        JSONObject u = user(r);
        JSONArray out = new JSONArray();
        for (Object no : seed.getJSONArray("bankableCards")) {
            if (find(list(u, "cards"), "cardNo", no.toString()) == null) {
                out.add(aes(no.toString(), true));
            }
        }
        return data("list", out);
    }

    JSONObject coupons(Req r) {
        JSONObject u = user(r);
        String status = r.str("status"), product = null;
        if (!empty(r.str("applyId"))) {
            JSONObject loan = find(list(u, "loans"), "applyId", r.str("applyId"));
            if (loan == null) {
                throw new Fail("贷款申请不存在");
            }
            product = loan.getString("productCode");
        }
        JSONArray out = new JSONArray();
        for (JSONObject c : items(list(u, "coupons"))) {
            String s = couponStatus(c), p = c.getString("productCode");
            if ((status == null || status.equals(s)) && (product == null || empty(p) || product.equals(p))) {
                JSONObject o = new JSONObject(true);
                o.putAll(c);
                o.put("status", s);
                out.add(o);
            }
        }
        return data("couponInfoVoList", out);
    }

    /** 0 unused, 1 used, 3 expired (an unused coupon past its end time). */
    private static String couponStatus(JSONObject c) {
        return "0".equals(c.getString("status")) && c.getString("endTime").compareTo(now("yyyy-MM-dd HH:mm:ss")) < 0
                ? "3" : c.getString("status");
    }

    JSONObject notices(Req r) {
        JSONObject u = user(r);
        String status = r.str("status");
        int page = Math.max(1, r.intOf(1, "pageNum", "current", "page")), size = Math.max(1, r.intOf(10, "pageSize", "size", "limit"));
        JSONArray read = list(u, "readNotices"), match = new JSONArray();
        for (JSONObject n : items(seed.getJSONArray("notices"))) {
            if (status == null || status.equals(read.contains(n.getString("id")) ? "1" : "0")) {
                match.add(n);
            }
        }
        JSONObject o = data("list", new JSONArray(match.subList(Math.min((page - 1) * size, match.size()), Math.min(page * size, match.size()))));
        o.put("total", match.size());
        o.put("pages", (match.size() + size - 1) / size);
        o.put("current", page);
        o.put("size", size);
        return o;
    }

    JSONObject noticeView(Req r) {
        JSONObject u = user(r);
        JSONObject n = find(seed.getJSONArray("notices"), "id", r.str("noticeId"));
        if (n == null) {
            throw new Fail("消息不存在");
        }
        if (!list(u, "readNotices").contains(n.getString("id"))) {
            list(u, "readNotices").add(n.getString("id"));
        }
        return n;
    }

    // ---------------------------------------------------------------- goods, dictionaries, version, parameters

    JSONObject home() {
        JSONObject o = new JSONObject(true), home = seed.getJSONObject("home");
        for (String k : new String[]{"banner", "main", "other"}) {
            JSONArray goods = new JSONArray();
            for (Object code : home.getJSONArray(k)) {
                goods.add(find(seed.getJSONArray("goods"), "productCode", code.toString()));
            }
            o.put(k, goods);
        }
        return o;
    }

    JSONObject categoryGoods(Req r) {
        JSONArray goods = new JSONArray();
        for (JSONObject g : items(seed.getJSONArray("goods"))) {
            if (g.getString("categoryCode").equals(r.str("categoryCode"))) {
                goods.add(g);
            }
        }
        return data("goods", goods);
    }

    JSONObject dicts(Req r) {
        JSONObject all = seed.getJSONObject("dicts"), out = new JSONObject(true);
        for (String type : r.has("types") ? r.strings("types") : all.keySet()) {
            if (all.containsKey(type)) {
                out.put(type, all.get(type));
            }
        }
        return data("dicts", out);
    }

    JSONObject checkUpdate(Req r) {
        JSONObject o = new JSONObject(true);
        o.putAll(seed.getJSONObject("version"));
        int newest = o.getIntValue("version"), current;
        try {
            current = Integer.parseInt(r.str("version").trim());
        } catch (Exception e) {
            throw new Fail("版本号格式不正确");
        }
        o.put("isNewest", current >= newest ? "1" : "0");
        return o;
    }

    JSONObject busParams(Req r) {
        JSONObject all = seed.getJSONObject("busParams"), map = new JSONObject(true);
        for (String k : r.strings("keys")) {
            map.put(k, all.getString(k));
        }
        return data("resultMap", map);
    }

    // ---------------------------------------------------------------- loans

    private static JSONArray byState(JSONArray loans, String state) {
        JSONArray out = new JSONArray();
        for (JSONObject l : items(loans)) {
            if (state == null || state.equals(l.getString("state"))) {
                out.add(l);
            }
        }
        return out;
    }

    JSONObject withdraw(Req r) throws Exception {
        JSONObject u = verified(r);
        JSONObject c = find(list(u, "contracts"), "contNo", r.str("contNo"));
        if (c == null) {
            throw new Fail("借款合同不存在");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.str("applyAmount").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (Exception e) {
            throw new Fail("请输入正确的提款金额");
        }
        BigDecimal available = c.getBigDecimal("kyEd");
        if (amount.signum() <= 0 || amount.compareTo(available) > 0) {
            throw new Fail("提款金额须大于0且不超过可用额度" + available.toPlainString() + "元");
        }
        if (empty(r.str("dkyt"))) {
            throw new Fail("请填写借款用途");
        }
        String end = r.str("endTime") == null || r.str("endTime").length() < 10 ? "" : r.str("endTime").substring(0, 10);
        if (!end.matches("\\d{4}-\\d{2}-\\d{2}") || end.compareTo(now("yyyy-MM-dd")) <= 0) {
            throw new Fail("请选择正确的到期日期");
        }
        if (c.getString("endDate") != null && end.compareTo(c.getString("endDate")) > 0) {
            throw new Fail("到期日期不能晚于合同到期日" + c.getString("endDate"));
        }
        checkCode(u.getString("phone"), "*", r.str("smsCode"));
        c.put("kyEd", available.subtract(amount).toPlainString());
        JSONObject d = new JSONObject(true);
        d.put("jjh", "JJ" + now("yyyyMMdd") + ++seq);
        d.put("contNo", c.getString("contNo"));
        d.put("applyAmount", amount.toPlainString());
        d.put("account", c.getString("account"));
        d.put("contractStatus", "1");
        d.put("endTime", end);
        d.put("custNum", "C" + u.getString("userId"));
        d.put("rate", c.getString("rate"));
        d.put("dkyt", r.str("dkyt"));
        list(u, "debts").add(d);
        return d;
    }

    /** hkfs 1 等额本息, 2 等额本金, 3 按月付息到期还本; dkje amount, dkqx months, dkll yearly rate as a fraction. */
    JSONObject calculate(Req r) {
        double principal, yearRate;
        int months, method;
        try {
            principal = Double.parseDouble(r.str("dkje"));
            months = (int) Math.round(Double.parseDouble(r.str("dkqx")));
            yearRate = Double.parseDouble(r.str("dkll"));
            method = (int) Double.parseDouble(r.str("hkfs"));
        } catch (Exception e) {
            throw new Fail("请输入正确的贷款信息");
        }
        if (principal <= 0 || months < 1 || months > 360 || yearRate < 0 || yearRate >= 1 || method < 1 || method > 3) {
            throw new Fail("请输入正确的贷款金额、期限、利率和还款方式");
        }
        double rate = yearRate / 12, balance = principal, interestSum = 0;
        double annuity = rate == 0 ? principal / months : principal * rate * Math.pow(1 + rate, months) / (Math.pow(1 + rate, months) - 1);
        JSONArray items = new JSONArray();
        for (int i = 1; i <= months; i++) {
            double interest = balance * rate;
            double part = i == months ? balance : method == 1 ? annuity - interest : method == 2 ? principal / months : 0;
            balance -= part;
            interestSum += interest;
            JSONObject item = new JSONObject(true);
            item.put("dkqs", i);
            item.put("yg", money(part + interest));
            item.put("ygbj", money(part));
            item.put("yglx", money(interest));
            item.put("bjye", money(Math.max(balance, 0)));
            items.add(item);
        }
        JSONObject o = new JSONObject(true);
        o.put("lxzje", money(interestSum).toPlainString());
        o.put("hkzje", money(principal + interestSum).toPlainString());
        o.put("hkfs", String.valueOf(method));
        o.put("allVoList", items);
        return o;
    }

    private static BigDecimal money(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP);
    }

    JSONObject creditApply(Req r) {
        JSONObject u = verified(r);
        JSONObject o = new JSONObject(true);
        o.put("currentDate", now("yyyy-MM-dd"));
        o.put("name", u.getString("name"));
        o.put("zjhm", u.getString("zjhm"));
        return o;
    }

    /** 群体分配: requested here, reported finished by function/isFinish on its second poll. */
    JSONObject groupAllot(Req r) {
        JSONObject u = verified(r);
        if ("running".equals(u.getString("allot"))) {
            return allot(false, "群体分配正在处理中，请稍候");
        }
        u.put("allot", "running");
        u.put("allotPolls", 0);
        return allot(true, "群体分配申请已提交");
    }

    JSONObject groupAllotQuery(Req r) {
        JSONObject u = user(r);
        if ("running".equals(u.getString("allot"))) {
            u.put("allotPolls", u.getIntValue("allotPolls") + 1);
            if (u.getIntValue("allotPolls") < 2) {
                return allot(false, "群体分配处理中");
            }
            u.put("allot", "done");
        }
        return "done".equals(u.getString("allot")) ? allot(true, "群体分配已完成") : allot(false, "暂无群体分配申请");
    }

    private static JSONObject allot(boolean result, String remark) {
        JSONObject o = data("result", result);
        o.put("remark", remark);
        return o;
    }

    JSONObject feedback(Req r) {
        JSONObject u = user(r);
        if (empty(r.str("suggestion"))) {
            throw new Fail("请填写反馈内容");
        }
        JSONObject f = data("phone", u.getString("phone"));
        f.put("suggestion", r.str("suggestion"));
        f.put("time", now("yyyy-MM-dd HH:mm:ss"));
        feedback.add(f);
        return new JSONObject();
    }

    // ---------------------------------------------------------------- pictures

    /**
     * The picture at a path, or null: the captcha for test/admin/code/<key>, a file that file/upload
     * stored, or the placeholder in stubs/ for a picture path that the seed names.
     */
    synchronized byte[] picture(String path) throws IOException {
        pictureRequests.add(path);
        if (path.startsWith("test/admin/code/")) {
            return captcha(path.substring("test/admin/code/".length()));
        }
        File uploaded = new File(fileDir, path);
        if (path.startsWith("upload/") && uploaded.isFile()) {
            return Files.readAllBytes(uploaded.toPath());
        }
        for (String list : new String[]{"goods", "categories"}) {
            if (find(seed.getJSONArray(list), "productPath", path) != null) {
                return Files.readAllBytes(new File("stubs", path).toPath());
            }
        }
        return null;
    }

    /** A PNG of the key's code: four random letters or digits, the same for every fetch of that key. */
    byte[] captcha(String key) throws IOException {
        String code = captchas.get(key);
        if (code == null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                sb.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
            }
            code = sb.toString();
            captchas.put(key, code);
        }
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, 100, 40);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0x333333));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 16, 29);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    /** The logged-in user of the request's Bearer token. */
    JSONObject user(Req r) {
        JSONObject u = r.token == null ? null : accessTokens.get(r.token);
        if (u == null) {
            throw new Fail("40001", "登录已失效，请重新登录");
        }
        return u;
    }

    JSONObject verified(Req r) {
        JSONObject u = user(r);
        if (!u.getBooleanValue("faceFlag")) {
            throw new Fail("请先完成实名认证");
        }
        return u;
    }

    JSONObject byPhone(String phone) {
        return find(users, "phone", phone);
    }

    static JSONObject find(JSONArray list, String key, String value) {
        for (JSONObject o : items(list)) {
            if (value != null && value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    static List<JSONObject> items(JSONArray list) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < list.size(); i++) {
            out.add(list.getJSONObject(i));
        }
        return out;
    }

    static JSONArray list(JSONObject owner, String key) {
        JSONArray list = owner.getJSONArray(key);
        if (list == null) {
            owner.put(key, list = new JSONArray());
        }
        return list;
    }

    static JSONObject data(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** AES/CBC/PKCS5Padding, key = IV = "AES_KEY_16_BYTES", standard Base64 (the app's AESUtils); null on failure. */
    static String aes(String s, boolean encrypt) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_KEY));
            return encrypt ? Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)))
                    : new String(c.doFinal(Base64.getDecoder().decode(s.replace(' ', '+').replaceAll("\\s", ""))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Business parameters: biz_content first, then the body's top level, then the query string. */
    static class Req {
        final JSONObject biz, top;
        final Map<String, String> query;
        final String token;

        Req(JSONObject biz, JSONObject top, Map<String, String> query, String token) {
            this.biz = biz;
            this.top = top;
            this.query = query;
            this.token = token;
        }

        boolean has(String key) {
            return biz.containsKey(key) || top.containsKey(key) || query.containsKey(key);
        }

        Object get(String key) {
            return biz.containsKey(key) ? biz.get(key) : top.containsKey(key) ? top.get(key) : query.get(key);
        }

        String str(String key) {
            Object v = get(key);
            return v == null ? null : v.toString();
        }

        int intOf(int fallback, String... keys) {
            for (String k : keys) {
                if (str(k) != null) {
                    return (int) Double.parseDouble(str(k));
                }
            }
            return fallback;
        }

        /** A list parameter: a JSON array, or its toString() form "[a, b]" on a query string. */
        List<String> strings(String key) {
            Object v = get(key);
            List<String> out = new ArrayList<String>();
            if (v instanceof Collection) {
                for (Object o : (Collection<?>) v) {
                    out.add(String.valueOf(o));
                }
            } else if (v != null) {
                for (String s : v.toString().replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                    if (!s.isEmpty()) {
                        out.add(s);
                    }
                }
            }
            return out;
        }
    }

    /** A failed call: code (an integer string) and the user-visible text (subMsg). */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String message) {
            this("40004", message);
        }

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
