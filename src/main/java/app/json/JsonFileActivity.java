/*
 * Loads a JSON document for subclass activities by reading one entry of a zip archive in the app's
 * private files directory, or a built-in string when that archive is absent. The text passes
 * through VpnState.decode before parsing, and loadJsonArray builds on loadJson to pull one array
 * out of the object; both return null on failure.
 */
package app.json;

import android.os.Bundle;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

import app.base.BaseActivity;
import app.prefs.VpnState;
import strings.StringDecoder;

public abstract class JsonFileActivity extends BaseActivity {

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public JSONObject loadJson() {
        File file = new File(getFilesDir(), StringDecoder.decode("", ""));
        try {
            String data;

            // When the archive is missing, the built-in string goes through the same decode step
            // instead.
            if (file.exists()) {
                ZipFile archive = new ZipFile(file);
                String fileName = StringDecoder.decode("", "");
                FileHeader header = archive.getFileHeader(fileName);
                StringBuilder out = new StringBuilder();
                ZipInputStream entryInputStream = archive.getInputStream(header);
                try {
                    char[] buf = new char[1024];
                    int r;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(entryInputStream));
                    // Reads in 1024-char chunks until read returns -1 at the end of the entry.
                    while ((r = reader.read(buf, 0, buf.length)) > 0) {
                        out.append(buf, 0, r);
                    }
                } catch (Exception e) {
                    // whatever was read before the failure is used as is
                }
                entryInputStream.close();
                archive.close();
                data = VpnState.decode(out.toString());
            } else {
                data = VpnState.decode(StringDecoder.decode("", ""));
            }

            // Any I/O or parse error, including a missing entry, reaches the outer catch and
            // yields null.
            return new JSONObject(data);
        } catch (Exception e) {
            return null;
        }
    }

    public JSONArray loadJsonArray() {
        try {
            // A null from loadJson throws here and is caught, so callers get null for both a
            // missing document and a missing key.
            return loadJson().getJSONArray(StringDecoder.decode("", ""));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
