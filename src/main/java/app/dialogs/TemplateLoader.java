/*
 * Describes the template categories and loads one category's templates from the app's bundled
 * assets. The constructor lists the category's json configs. For each one it finds an svg, either
 * among the assets or in app storage, and scans the config for an emblem object, collecting
 * SvgTemplate entries. The static loadTemplates and saveTemplates share template_settings.cfg, a
 * newline-separated list of name=value lines that selects the categories loadTemplates returns.
 * loadTemplates falls back to the full TEMPLATES list when that file cannot be used.
 */
package app.dialogs;

import android.content.Context;
import android.net.Uri;

import com.pelrolix.torrono.App;
import com.pelrolix.torrono.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import app.storage.StorageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TemplateLoader {
    /**
     * Each pair links a string resource id to a category folder name under template/. The names
     * are also the keys in template_settings.cfg, and the first two entries are always put at the
     * head of loadTemplates' result.
     */
    public static final IdNamePair[] TEMPLATES = new IdNamePair[]{
            // common flags
            new IdNamePair(R.string.template_category_basic, "basic"),
            new IdNamePair(R.string.template_category_world, "world"),
            new IdNamePair(R.string.template_category_historical, "historical"),
            // extra flags
            new IdNamePair(R.string.template_category_ext_australia, "xtra_australia"),
            new IdNamePair(R.string.template_category_ext_brazil, "xtra_brazil"),
            new IdNamePair(R.string.template_category_ext_canada, "xtra_canada"),
            new IdNamePair(R.string.template_category_ext_denmark, "xtra_denmark"),
            new IdNamePair(R.string.template_category_ext_germany, "xtra_germany"),
            new IdNamePair(R.string.template_category_ext_greece, "xtra_greece"),
            new IdNamePair(R.string.template_category_ext_indonesia, "xtra_indonesia"),
            new IdNamePair(R.string.template_category_ext_italy, "xtra_italy"),
            new IdNamePair(R.string.template_category_ext_japan, "xtra_japan"),
            new IdNamePair(R.string.template_category_ext_malaysia, "xtra_malaysia"),
            new IdNamePair(R.string.template_category_ext_poland, "xtra_poland"),
            new IdNamePair(R.string.template_category_ext_portugal, "xtra_portugal"),
            new IdNamePair(R.string.template_category_ext_spain, "xtra_spain"),
            new IdNamePair(R.string.template_category_ext_ukraine, "xtra_ukraine"),
            new IdNamePair(R.string.template_category_ext_united_states, "xtra_united_states")};

    /**
     * Stays null when the asset listing of json configs returns null.
     */
    public ArrayList<SvgTemplate> entries;

    public TemplateLoader(String path) throws IOException {
        String[] jsonList = App.getContext().getAssets().list("template/" + path + "/json");
        String[] svgList = App.getContext().getAssets().list("template/" + path + "/svg");

        if (jsonList == null) {
            return;
        }

        entries = new ArrayList<>();

        // Each json file yields one entry. templateId is the file name with ".json" removed, so
        // "abc.json" gives "abc", and the display name resource is looked up as "flag_abc".
        for (String name : jsonList) {
            SvgTemplate tpl = new SvgTemplate();
            tpl.configPath = "template/" + path + "/json/" + name;
            tpl.templateId = name.replace(".json", "");
            Context context = App.getContext();
            // getIdentifier returns 0 when no such string resource exists, so nameId can be 0.
            tpl.nameId = context.getResources().getIdentifier("flag_" + tpl.templateId, "string", context.getPackageName());
            tpl.category = path;
            if (svgList != null && Arrays.stream(svgList).anyMatch(new SvgFileMatcher(tpl))) {
                tpl.svgUri = new StringBuilder("file:///android_asset/template/").append(path).append("/svg/").append(tpl.templateId).append(".svg").toString();
                // mark as asset template
                tpl.isAsset = true;
            } else {
                // Falls back to the same relative path resolved by StorageUtils.fileInDir. An
                // empty svgUri marks a template with no svg found in either place.
                File file = StorageUtils.fileInDir("template/" + path + "/svg/" + tpl.templateId + ".svg");
                if (file.exists()) {
                    tpl.svgUri = Uri.fromFile(file).toString();
                }
                else {
                    tpl.svgUri = "";
                }
                // mark as non-asset
                tpl.isAsset = false;
            }

            // hasEmblem becomes true only when some object of type "custom" has metadata with
            // shape "logo". An unreadable file or malformed JSON leaves it false, and the entry is
            // still added.
            tpl.hasEmblem = false;
            try {
                String stringData = StorageUtils.readAssetText(tpl.configPath);
                JSONArray jsonData = new JSONObject(stringData).getJSONArray("objects");
                for (int i = 0; i < jsonData.length(); i++) {
                    JSONObject item = jsonData.getJSONObject(i);
                    // getString and getJSONObject throw when the key is missing, which ends the
                    // scan for this template through the catch below.
                    if ("custom".equals(item.getString("type"))) {
                        JSONObject info = item.getJSONObject("metadata");
                        if ("logo".equals(info.getString("shape"))) {
                            tpl.hasEmblem = true;
                            break;
                        }
                    }
                }
            } catch (JSONException | IOException ignored) {
            }

            entries.add(tpl);
        }
    }

    /**
     * Each line is "name=value", and every line whose value is not "0" adds that category after
     * basic and world. An unknown name, a missing file or any parse error returns the full
     * TEMPLATES array instead.
     */
    public static IdNamePair[] loadTemplates() {
        IdNamePair[] templates = TEMPLATES;
        try {
            ArrayList<IdNamePair> list = new ArrayList<>();
            String stringData = StorageUtils.readText("template_settings.cfg");
            String[] lines = stringData.split("\n");
            // These two are added first whatever the file contains.
            list.add(new IdNamePair(templates[0].id, templates[0].name));
            list.add(new IdNamePair(templates[1].id, templates[1].name));

            for (int i = 0; i < lines.length; i++) {
                // "xtra_japan=1" splits into ["xtra_japan", "1"] and adds the Japan pair, while
                // "xtra_japan=0" is skipped. A line without '=', including the single empty line
                // of an empty file, gives a one-element array, so config[1] throws and TEMPLATES
                // is returned.
                String[] config = lines[i].split("=");
                if (!config[1].equals("0")) {
                    int id = -1;
                    for (int j = 0; j < templates.length; j++) {
                        if (templates[j].name.equals(config[0])) {
                            id = templates[j].id;
                            break;
                        }
                    }
                    // -1 remains only when no TEMPLATES name matched.
                    if (id < 0) {
                        return TEMPLATES;
                    }
                    list.add(new IdNamePair(id, config[0]));
                }
            }

            return list.toArray(new IdNamePair[0]);
        } catch (Exception ignored) {
        }

        return templates;
    }

    /**
     * Joins items with newlines and no trailing newline, writing each verbatim, so items must
     * already be in the name=value form that loadTemplates parses.
     */
    public static void saveTemplates(String[] items) throws IOException {
        String data = "";
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                data = data + "\n";
            }
            data = data + items[i];
        }
        StorageUtils.writeText("template_settings.cfg", data);
    }
}
