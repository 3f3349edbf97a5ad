package server;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in server (not part of the app): the web login that app.login.LoginFragment shows. The
 * page at login.portal.example (?mobile=yes) is a form; posting it to login.portal.example/session
 * with a seeded user's e-mail and password opens a new session in {@link State#sessions}, sets it
 * as the user_session cookie for access.portal.example (Domain=portal.example) and redirects there.
 * The program reads that cookie on the access page and sends it as "Authorization: Bearer &lt;user_session&gt;".
 * A user signs in with its password in {@link State#passwords} (each seeded user's is {@link #PASSWORD} until
 * changed); a wrong pair gets the form again with 401 on the login host, where the program stays.
 */
public final class LoginRoutes {

    public static final String PASSWORD = "harbour-pass";
    public static final String LOGIN_URL = "https://login.portal.example/";
    public static final String ACCESS_URL = "https://access.portal.example/";
    private static final String HTML = "text/html; charset=UTF-8";

    private LoginRoutes() {
    }

    static void register(Router router, State state) {
        router.on("login", "GET", "", ex -> ex.reply(200, HTML, form(null)));
        router.on("login", "POST", "session", ex -> {
            Map<String, String> fields = formFields(ex.body);
            String userUuid = null;
            for (JsonObject user : state.users.values()) {
                if (user.get("email").getAsString().equalsIgnoreCase(fields.getOrDefault("email", ""))
                        && fields.getOrDefault("password", "").equals(state.passwords.get(user.get("uuid").getAsString()))
                        && "ACTIVE".equals(user.get("status").getAsString())) {
                    userUuid = user.get("uuid").getAsString();
                }
            }
            if (userUuid == null) {
                ex.reply(401, HTML, form("The e-mail or password is not correct."));
                return;
            }
            String session = "web-" + UUID.randomUUID();
            state.sessions.put(session, userUuid);
            ex.replyHeaders.put("Set-Cookie", "user_session=" + session + "; Domain=portal.example; Path=/; Secure; HttpOnly");
            ex.replyHeaders.put("Location", ACCESS_URL);
            ex.reply(302, HTML, "");
        });
        router.on("access", "GET", "", ex -> ex.reply(200, HTML,
                "<!DOCTYPE html><html><body><p>Signed in.</p></body></html>"));
    }

    private static String form(String message) {
        return "<!DOCTYPE html><html><body>"
                + (message == null ? "" : "<p class=\"error\">" + message + "</p>")
                + "<form method=\"post\" action=\"" + LOGIN_URL + "session\">"
                + "<input type=\"email\" name=\"email\"><input type=\"password\" name=\"password\">"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
    }

    private static Map<String, String> formFields(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
