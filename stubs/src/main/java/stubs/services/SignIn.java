// Stands in for the developer portal's sign-in service: the sign-in page at deveco.auth.url sends the browser
// back to the plug-in's local address with a one-time tempToken; check.temptoken.url (and submit.url.inner)
// trade it for a token "header.payload.signature" whose payload names the user (userName) and its expiry (exp).
package stubs.services;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

public final class SignIn {
    /** Seconds a token stays valid (the setting services.token.seconds, default two hours). */
    static final long TOKEN_SECONDS = Long.getLong("services.token.seconds", 7200);

    private static final byte[] SECRET = new byte[32];

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<String, String> TEMP_TOKENS = new ConcurrentHashMap<>();

    private static final Pattern USER = Pattern.compile("\"userName\":\"([^\"]*)\",\"exp\":(\\d+)");

    static {
        RANDOM.nextBytes(SECRET);
    }

    private SignIn() {
    }

    static void register(Context ctx) {
        Tomcat.addServlet(ctx, "login", new LoginPage());
        ctx.addServletMappingDecoded("/consumer/cn/login", "login");
        Tomcat.addServlet(ctx, "token", new TokenService());
        ctx.addServletMappingDecoded("/consumer/cn/auth/checkTempToken", "token");
        ctx.addServletMappingDecoded("/consumer/cn/auth/submit", "token");
    }

    /**
     * The user a token was issued to, or null when the token is not one of ours or has expired.
     */
    public static String userOf(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3 || !parts[2].equals(sign(parts[0] + "." + parts[1]))) {
            return null;
        }
        Matcher m = USER.matcher(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        if (!m.find() || Long.parseLong(m.group(2)) <= System.currentTimeMillis() / 1000) {
            return null;
        }
        return m.group(1);
    }

    static String issue(String user) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        long exp = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        String body = b64.encodeToString(("{\"userName\":\"" + user + "\",\"exp\":" + exp + "}")
            .getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + sign(head + "." + body);
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding()
                .encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /** GET: the sign-in form; POST (user, redirect): a tempToken for the user, sent to the redirect address. */
    static final class LoginPage extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String redirect = req.getParameter("redirect");
            resp.setContentType("text/html;charset=UTF-8");
            resp.getWriter().write("<html><body><h3>Sign in to the developer portal</h3>"
                + "<form method=\"post\" action=\"/consumer/cn/login\">"
                + "<input type=\"hidden\" name=\"redirect\" value=\"" + escape(redirect == null ? "" : redirect) + "\">"
                + "User name <input name=\"user\"> <input type=\"submit\" value=\"Sign in\"></form></body></html>");
        }

        @Override
        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String user = req.getParameter("user");
            String redirect = req.getParameter("redirect");
            if (user == null || !user.matches("[\\w.@-]+") || redirect == null || redirect.isEmpty()) {
                resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "user name and redirect address needed");
                return;
            }
            byte[] raw = new byte[16];
            RANDOM.nextBytes(raw);
            String tempToken = HexFormat.of().formatHex(raw);
            TEMP_TOKENS.put(tempToken, user);
            resp.sendRedirect(redirect + "?tempToken=" + tempToken);
        }
    }

    /** POST tempToken (and appid): the token of the tempToken's user; each tempToken is good once. */
    static final class TokenService extends HttpServlet {
        @Override
        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String tempToken = req.getParameter("tempToken");
            String user = tempToken == null ? null : TEMP_TOKENS.remove(tempToken);
            resp.setContentType("text/plain;charset=UTF-8");
            if (user == null) {
                resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                resp.getWriter().write("invalid tempToken");
                return;
            }
            resp.getWriter().write(issue(user));
        }
    }
}
