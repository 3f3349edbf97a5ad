// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the app token provider.
// Only the members the sources call; no network, no files.
package provider;

import javax.inject.Provider;

public final class TokenProvider implements Provider<String> {
    public final String token;

    public TokenProvider(String token) {
        this.token = token;
    }

    @Override
    public String get() {
        return token;
    }
}
