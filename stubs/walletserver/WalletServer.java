/*
 * Stand-in for the wallet payments backend (not served): an HTTP server on 127.0.0.1 that answers
 * each wallet endpoint (POST /<endpoint>, a JSON object in and out) from in-memory state, seeded
 * through its Java methods. Refusals answer respstat "0001" with a respmsg.
 */
package walletserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class WalletServer {
    private final Gson gson = new Gson();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Map<String, Object>> lastParams = new HashMap<>();
    private final Map<String, String[]> banks = new LinkedHashMap<>(); // card prefix -> bankNo, name, English name
    private final List<Map<String, Object>> provinces = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> areas = new HashMap<>(); // province code, or city/bankNo -> list
    private final Map<String, String[]> codes = new HashMap<>(); // token/code sent -> what it is for
    private final Map<String, String> valiTokens = new HashMap<>(); // token -> user it was issued to
    private final Map<String, Packet> packets = new HashMap<>();
    private final String aesKey = UUID.randomUUID().toString().substring(0, 16); // trade passwords' key, new each start
    private String charge = "0.00", maxRedeemMoney = "50000.00", lastCode;
    private HttpServer server;

    private static class User {
        String pwd, realName, identityNo;
        BigDecimal balance = BigDecimal.ZERO;
        final List<Map<String, Object>> cards = new ArrayList<>(), trades = new ArrayList<>();
    }

    private static class Packet {
        String sender, greeting;
        int type, shares;
        boolean expired;
        final Set<String> openers = new HashSet<>();
    }

    public WalletServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The key the host gives the library (its "aesKey" setting) to encrypt trade passwords. */
    public String aesKey() {
        return aesKey;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addBank(String cardPrefix, String bankNo, String bankName, String enName) {
        banks.put(cardPrefix, new String[]{bankNo, bankName, enName});
    }

    public synchronized void addProvince(String code, String name) {
        provinces.add(map("areacode", code, "areaname", name));
    }

    public synchronized void addCity(String provinceCode, String code, String name) {
        areas.computeIfAbsent(provinceCode, k -> new ArrayList<>()).add(map("areacode", code, "areaname", name));
    }

    public synchronized void addBranch(String cityCode, String bankNo, String name) {
        areas.computeIfAbsent(cityCode + "/" + bankNo, k -> new ArrayList<>()).add(map("bankname", name));
    }

    public synchronized void setBalance(String userId, String amount) {
        user(userId).balance = new BigDecimal(amount);
    }

    public synchronized String balance(String userId) {
        return money(user(userId).balance);
    }

    public synchronized void setIdentity(String userId, String realName, String identityNo) {
        user(userId).realName = realName;
        user(userId).identityNo = identityNo;
    }

    public synchronized void setPassword(String userId, String password) {
        user(userId).pwd = password;
    }

    public synchronized String password(String userId) {
        return user(userId).pwd;
    }

    /** Binds a card of a bank added before. */
    public synchronized void addCard(String userId, String cardNo) {
        bind(user(userId), cardNo);
    }

    public synchronized void addTrade(String userId, String name, String amount, String time) {
        user(userId).trades.add(map("tradeName", name, "tradeAmount", amount, "tradeTime", time));
    }

    public synchronized void setFee(String charge, String maxRedeemMoney) {
        this.charge = charge;
        this.maxRedeemMoney = maxRedeemMoney;
    }

    /** A red packet of type 1 (lucky draw) or 0 (normal), split into shares, one per user. */
    public synchronized void addPacket(String id, String sender, int type, String greeting, int shares, boolean expired) {
        Packet packet = new Packet();
        packet.sender = sender;
        packet.type = type;
        packet.greeting = greeting;
        packet.shares = shares;
        packet.expired = expired;
        packets.put(id, packet);
    }

    /** The code sent last (for a card or a phone check). */
    public synchronized String lastCode() {
        return lastCode;
    }

    public synchronized Map<String, Object> lastParams(String endpoint) {
        return lastParams.get(endpoint);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        Map<String, Object> p = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class);
        lastParams.put(endpoint, p);
        Map<String, Object> answer;
        try {
            answer = answer(endpoint, p, user(s(p, "custUid")));
        } catch (RuntimeException e) {
            answer = map("respstat", "0001", "respmsg", e.getMessage());
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one request, or null for an unknown endpoint. */
    private Map<String, Object> answer(String endpoint, Map<String, Object> p, User u) {
        Map<String, Object> a = map("respstat", "0000", "respmsg", "OK");
        switch (endpoint) {
            case "queryBalance":
                a.put("balance", money(u.balance));
                break;
            case "getSettings":
                a.putAll(map("isSetPwd", u.pwd == null ? 0 : 1, "isAuthentication", auth(u)));
                break;
            case "queryDeposit":
                a.putAll(map("balance", money(u.balance), "accountList", u.cards));
                break;
            case "queryBankCard": {
                String[] bank = bank(s(p, "bankCardNo"));
                a.putAll(map("bankCardNo", s(p, "bankCardNo"), "bankNo", bank[0], "bankName", bank[1], "enName", bank[2],
                        "realName", u.realName, "identityNo", u.identityNo, "isAuthentication", auth(u)));
                break;
            }
            case "bindBankCard":
                bank(s(p, "bankCardNo"));
                check(given(s(p, "realName")) && given(s(p, "identityNo")), "name and ID number required");
                check(u.realName == null || u.realName.equals(s(p, "realName")), "name differs from the account's");
                a.put("mobileToken", issue(s(p, "custUid"), s(p, "bankCardNo"), s(p, "realName"), s(p, "identityNo")));
                break;
            case "verifyMobileCode": {
                String[] bind = redeem(s(p, "mobileToken"), s(p, "phoneCode"));
                User owner = user(bind[0]);
                bind(owner, bind[1]);
                if (owner.realName == null) {
                    owner.realName = bind[2];
                    owner.identityNo = bind[3];
                }
                break;
            }
            case "resetTradePassword":
                check(s(p, "custUid").equals(valiTokens.remove(s(p, "valiToken"))), "invalid token");
                // fall through
            case "setTradePassword":
                u.pwd = decrypt(s(p, "aesTranPwd"));
                break;
            case "setRealNameAndPassword":
                u.pwd = decrypt(s(p, "aesTranPwd"));
                // fall through
            case "verifyRealName":
                u.realName = s(p, "realName");
                u.identityNo = s(p, "identityNo");
                break;
            case "verifyIdentity":
                checkIdentity(u, p);
                a.put("valiToken", valiToken(s(p, "custUid")));
                break;
            case "verifyTradePassword":
                checkPassword(u, s(p, "aesTranPwd"));
                a.put("valiToken", valiToken(s(p, "custUid")));
                break;
            case "verifyRealNameMobile":
                checkIdentity(u, p);
                a.put("mobileToken", issue(s(p, "custUid")));
                break;
            case "verifyPhoneCode":
                redeem(s(p, "mobileToken"), s(p, "phoneCode"));
                a.put("valiToken", valiToken(s(p, "custUid")));
                break;
            case "getAccount":
                a.putAll(map("isAuthentication", auth(u), "realName", u.realName, "identityNo", u.identityNo));
                break;
            case "queryWithdrawInfo":
                a.putAll(map("accountList", u.cards, "isSetPwd", u.pwd == null ? 0 : 1, "redeemDesc", "Arrives within 2 hours",
                        "balance", money(u.balance), "charge", charge, "maxRedeemMoney", maxRedeemMoney, "provinceList", provinces));
                break;
            case "submitWithdraw": {
                checkPassword(u, s(p, "tradepwd"));
                check(card(u, s(p, "bankCardNo")) != null, "card not bound");
                BigDecimal amount = new BigDecimal(s(p, "balance"));
                check(amount.signum() > 0 && amount.compareTo(u.balance) <= 0, "balance not enough");
                u.balance = u.balance.subtract(amount);
                trade(u, "Withdrawal", "-" + money(amount));
                break;
            }
            case "queryTradeDetails": {
                int from = Math.min((((Number) p.get("page")).intValue() - 1) * 10, u.trades.size());
                a.putAll(map("details", u.trades.subList(from, Math.min(from + 10, u.trades.size())),
                        "pageCount", (u.trades.size() + 9) / 10));
                break;
            }
            case "queryCities":
                a.put("cityList", areas.getOrDefault(s(p, "provinceCode"), Collections.emptyList()));
                break;
            case "queryBankBranches":
                a.put("branchList", areas.getOrDefault(s(p, "cityCode") + "/" + s(p, "bankNo"), Collections.emptyList()));
                break;
            case "openRp": {
                // Status 0 opened now, 1 already received, 2 expired, 3 none left; the sender's name and
                // avatar come back as the request gave them.
                Packet r = packets.get(s(p, "envelopeId"));
                check(r != null, "no such red packet");
                String id = s(p, "custUid");
                int status = r.expired ? 2 : r.openers.contains(id) ? 1 : r.openers.size() >= r.shares ? 3 : 0;
                if (status == 0) {
                    r.openers.add(id);
                }
                a.putAll(map("envelopeStatus", status, "hasLeft", r.shares - r.openers.size(), "total", r.shares,
                        "type", r.type, "content", r.greeting, "isSelf", r.sender.equals(id) ? 1 : 0,
                        "username", s(p, "username"), "avatar", s(p, "avatar")));
                break;
            }
            default:
                return null;
        }
        return a;
    }

    private User user(String userId) {
        return users.computeIfAbsent(userId, k -> new User());
    }

    private String[] bank(String cardNo) {
        return banks.entrySet().stream().filter(bank -> cardNo.startsWith(bank.getKey())).map(Map.Entry::getValue)
                .findFirst().orElseThrow(() -> new IllegalStateException("card not supported"));
    }

    private static Map<String, Object> card(User u, String cardNo) {
        return u.cards.stream().filter(card -> card.get("bankCardNo").equals(cardNo)).findFirst().orElse(null);
    }

    private void bind(User u, String cardNo) {
        String[] bank = bank(cardNo);
        check(card(u, cardNo) == null, "card already bound");
        u.cards.add(map("bankCardNo", cardNo, "bankCardNoDesc", cardNo.substring(cardNo.length() - 4),
                "bankNo", bank[0], "bankName", bank[1], "enName", bank[2], "logo_url", ""));
    }

    private static void trade(User u, String name, String amount) {
        u.trades.add(0, map("tradeName", name, "tradeAmount", amount, "tradeTime", String.format(Locale.US, "%tF %<tR", new Date())));
    }

    /** Sends a new code; the token answered, with that code, stands for the purpose. */
    private String issue(String... purpose) {
        lastCode = String.format(Locale.US, "%06d", new Random().nextInt(1000000));
        String token = UUID.randomUUID().toString();
        codes.put(token + "/" + lastCode, purpose);
        return token;
    }

    private String[] redeem(String token, String code) {
        String[] purpose = codes.remove(token + "/" + code);
        check(purpose != null, "wrong code");
        return purpose;
    }

    private String valiToken(String userId) {
        String token = UUID.randomUUID().toString();
        valiTokens.put(token, userId);
        return token;
    }

    private void checkPassword(User u, String aesPassword) {
        check(u.pwd != null && u.pwd.equals(decrypt(aesPassword)), "wrong pay password");
    }

    private static void checkIdentity(User u, Map<String, Object> p) {
        check(Objects.equals(u.realName, s(p, "realName")) && Objects.equals(u.identityNo, s(p, "identityNo")),
                "name or ID number does not match");
    }

    private static int auth(User u) {
        return u.realName != null && u.pwd != null ? 1 : 0;
    }

    private static void check(boolean condition, String refusal) {
        if (!condition) {
            throw new IllegalStateException(refusal);
        }
    }

    /** Undoes the library's AesUtil.encrypt with this server's key. */
    private String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(aesKey.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("cannot decrypt the password");
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String s(Map<String, Object> p, String key) {
        return p.get(key) == null ? null : p.get(key).toString();
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
