// Stand-in for firebase-config's ConfigContainer (not served by Maven): one set of config values
// with its fetch time.
package app.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public final class ConfigSnapshot {

    public static final Date defaultTime = new Date(0L);

    public final JSONObject configs;
    public final Date fetchTime;
    public final JSONArray abtExperiments;
    public final JSONObject personalizationMetadata;

    public ConfigSnapshot(JSONObject configs, Date fetchTime, JSONArray abtExperiments,
                          JSONObject personalizationMetadata) throws JSONException {
        this.configs = configs;
        this.fetchTime = fetchTime;
        this.abtExperiments = abtExperiments;
        this.personalizationMetadata = personalizationMetadata;
    }
}
