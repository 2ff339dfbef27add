/*
 * Resolves a numeric refCode to the URL of a JSON feed file stored in a Parse "AppXML" table. The
 * constructor fires the query at once, so creating the object is the whole call. The result comes
 * back later through the callback, as onJsonUrl with the file URL and the refCode, or as onError.
 */
package app.network;

import android.util.Log;

import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;

public class AppXmlLoader {
    public int refCode; // filter in storage
    public JsonLoadCallback callback;

    public AppXmlLoader(int refCode, JsonLoadCallback callback) {
        this.refCode = refCode;
        this.callback = callback;
        queryAppXml();
    }

    public final void queryAppXml() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            // Only the file and its change tag are fetched; the tag is selected but not read here.
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", refCode);
            // Runs off the calling thread. Parse reports a query with no matching row as an error,
            // so an unknown refCode ends in onError with "Server error".
            query.getFirstInBackground((object, e) -> {
                if (e == null) {
                    ParseFile file = (ParseFile) object.get("jsonFile");
                    callback.onJsonUrl(file.getUrl(), refCode);
                    Log.e("url", file.getUrl());
                } else {
                    callback.onError("Server error");
                }
            });
        } catch (Exception e) {
            // Covers only exceptions thrown while building or starting the query; failures of the
            // query itself arrive through e in the callback above.
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }

    public interface JsonLoadCallback {
        void onJsonUrl(String url, int refCode);
        void onError(String warning);
    }
}
