package server;

import com.google.gson.JsonObject;

/**
 * Stand-in server (not part of the app): the auth check every route makes. The program sends the
 * web login's user_session cookie as "Authorization: Bearer &lt;user_session&gt;"; a missing or
 * unknown session gets 401 with the program's error body. Sessions are seeded in {@link State}
 * (admin-session, member-session); the sign-in area adds the routes that open and end them.
 */
public final class AuthRoutes {

    private AuthRoutes() {
    }

    static void register(Router router, State state) {
        // no routes of its own yet: the web login page and logout come with the sign-in area
    }

    /** The signed-in user's record, or null after replying 401. */
    public static JsonObject user(Router.Exchange ex, State state) {
        String authorization = ex.header("Authorization");
        String session = authorization == null ? null : authorization.replaceFirst("^Bearer\\s+", "").trim();
        String userUuid = session == null || session.isEmpty() ? null : state.sessions.get(session);
        JsonObject user = userUuid == null ? null : state.users.get(userUuid);
        if (user == null || !"ACTIVE".equals(user.get("status").getAsString())) {
            ex.error(401, authorization == null ? "Authorization header is missing" : "Unauthorized");
            return null;
        }
        return user;
    }
}
