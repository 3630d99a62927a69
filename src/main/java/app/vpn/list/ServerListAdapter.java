/*
 * Fills an Android list or spinner with rows for one of two data sets, chosen by which constructor
 * runs: JSON network entries or string-array server entries. Each row is built fresh by
 * createItemView, which inflates the layout for the current mode, fills its text views and picks
 * an icon by testing the item's text against an ordered chain of substring keys, where the first
 * hit wins. getView and getDropDownView both delegate to it. getCount, getItem and getPosition
 * switch on mode between the stored items field and the ArrayAdapter's own list. mode is set once
 * in a constructor and never changes.
 */
package app.vpn.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dev.master.extraplus.vpn.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import strings.StringDecoder;

/**
 * Raw ArrayAdapter, so element types are not checked when the list is passed in; createItemView
 * casts each item when it is drawn, and a wrong element type fails only at that point.
 */
public class ServerListAdapter extends ArrayAdapter {
    // 0: network list (JSONObject items), otherwise: server list (String[] items)
    public final int mode;
    /**
     * Holds the same list reference handed to super, typed Object so both modes fit; the mode 0
     * paths cast it to List<JSONObject> and read it directly rather than through ArrayAdapter.
     */
    public Object items;
    /**
     * Used only for mode 0 inflation; mode 1 uses getContext(), which returns the context given to
     * the ArrayAdapter constructor, so both refer to the same object.
     */
    public Context context;

    /**
     * Overload resolution picks this constructor only when the argument's compile-time type is
     * ArrayList, so an ArrayList held in a List variable lands in the other constructor and gets
     * mode 0. Elements are expected to be String[] with the display name at index 0.
     */
    public ServerListAdapter(Context context, ArrayList items) {
        super(context, R.layout.server_item, items);
        mode = 1;
        this.items = items;
        this.context = context;
    }

    /**
     * Picked for any argument whose compile-time type is List. Elements must be JSONObject;
     * otherwise the cast inside createItemView's try block throws and the row is returned
     * unfilled.
     */
    public ServerListAdapter(Context context, List items) {
        super(context, R.layout.network_item, items);
        mode = 0;
        this.items = items;
        this.context = context;
    }

    /**
     * convertView is ignored, so every call inflates a new row. Both branches are the same because
     * createItemView does its own switch on mode.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0 -> {
                return createItemView(position, parent);
            }
            default -> {
                return createItemView(position, parent);
            }
        }
    }

    /**
     * Inflates and fills one row for the item at position; the two modes share nothing beyond the
     * pattern of an ordered if/else chain where the first matching key decides the icon.
     */
    public View createItemView(int position, ViewGroup parent) {
        switch (mode) {
            case 0 -> {
                // attachToRoot is false so the parent's layout params apply while the list view,
                // not this method, adds the row to parent.
                View row = LayoutInflater.from(context).inflate(R.layout.network_item, parent, false);
                TextView textView = row.findViewById(R.id.network_textview);
                TextView networksView = row.findViewById(R.id.networks);
                ImageView iconView = row.findViewById(R.id.network_icon);
                // Any failure here, such as a missing JSON key making getString throw or a
                // non-JSONObject element, is swallowed. The row keeps whatever was set before the
                // failure, for example a title with the layout's default icon.
                try {
                    JSONObject network = ((List<JSONObject>) items).get(position);
                    // When the title contains the separator key, only the text before the first
                    // match is shown. split treats the key as a regex and drops trailing empty
                    // pieces, so a title made only of separator matches yields an empty array; the
                    // [0] index then throws, and the catch swallows it.
                    if (network.getString(StringDecoder.decode("", "")).contains(StringDecoder.decode("", "")))
                        textView.setText(network.getString(StringDecoder.decode("", "")).split(StringDecoder.decode("", ""))[0]);
                    else
                        textView.setText(network.getString(StringDecoder.decode("", "")));
                    // This field is shown as-is; the copy lowercased on the next line is used only
                    // for choosing the icon.
                    networksView.setText(network.getString(StringDecoder.decode("", "")));
                    // Lowercased once before the chain, so the matching ignores the value's case;
                    // a key that itself holds uppercase letters could never match.
                    String networks = network.getString(StringDecoder.decode("", "")).toLowerCase();
                    // Order decides ties: a value containing keys from two branches gets the
                    // earlier branch's icon, so a more specific key must sit above a broader one
                    // it contains.
                    if (networks.contains(StringDecoder.decode("", "")) || networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_data);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_etisalat);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_du);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_network_g);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_stc);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_mobily);
                    else if (networks.contains(StringDecoder.decode("", "")) || networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_network_e);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_network_f);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_network_d);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_dhiraagu);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_lebera);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_network_c);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_network_a);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_network_b);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_starhub);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_imagin);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_whatsapp);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_facebook);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_twitter);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_youtube);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_wechat);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_netflix);
                    else if (networks.contains(StringDecoder.decode("", "")))
                        iconView.setImageResource(R.drawable.ic_tiktok);
                    else
                        // fallback icon
                        iconView.setImageResource(R.drawable.ic_fallback);
                } catch (Exception ignored) {
                }
                // Returned even after a swallowed exception, so a bad entry shows as a partly
                // filled row instead of breaking the list.
                return row;

            }
            default -> {
                // Inflates the server layout with getContext() rather than the context field; both
                // give the same context here.
                View row = LayoutInflater.from(getContext()).inflate(R.layout.server_item, parent, false);
                TextView typeView = row.findViewById(R.id.type);
                TextView serversView = row.findViewById(R.id.servers);
                TextView textView = row.findViewById(R.id.server_textview);
                ImageView iconView = row.findViewById(R.id.server_icon);
                // Reads through ArrayAdapter's own list. Unlike mode 0 there is no try block, so a
                // non-String[] element or an empty array throws out of getView.
                String[] server = (String[]) super.getItem(position);
                // The uppercased copy is used only for matching; the original server[0] is what
                // the row displays.
                String string = server[0].toUpperCase();
                String serversText;
                // Each branch sets both the flag and serversText, and the final else does too, so
                // serversText is always assigned before use below.
                if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_kr);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_de);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_ph);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_nl);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_fr);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_ge);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_cr);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_cl);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_pl);
                    serversText = StringDecoder.decode("XInaspO1\n", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_ru);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_tr);
                    serversText = StringDecoder.decode("fi9Gigce\n", "");
                } else if (!string.contains(StringDecoder.decode("", "")) && string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_se);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_it);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_id);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_my);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_th);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_vn);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_hk);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_tw);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_il);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_ke);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_br);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_ca);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_lv);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_au);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_la);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_cz);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_ro);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", "")) || string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_gb);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_bg);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", "")) || string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_sg);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_nf);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_us);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_jp);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_in);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_bd);
                    serversText = StringDecoder.decode("", "");
                } else if (string.contains(StringDecoder.decode("", ""))) {
                    iconView.setImageResource(R.drawable.flag_sa);
                    serversText = StringDecoder.decode("", "");
                } else {
                    // fallback icon and the app name for unknown servers
                    iconView.setImageResource(R.drawable.ic_fallback);
                    // Names that match no key get the fallback icon and the app's name as their
                    // server text, so the row is never left blank.
                    serversText = getContext().getString(R.string.app_name);
                }
                serversView.setText(serversText);
                // Displays the name in its original case, not the uppercased copy used for
                // matching.
                textView.setText(server[0]);
                String typeText;
                // The type label is chosen by a separate test on the same uppercased name,
                // independent of the flag chain above.
                if (string.contains(StringDecoder.decode("", ""))) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, and nothing here catches it.
                    typeView.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                    typeText = StringDecoder.decode("", "");
                } else {
                    // The single-argument Resources.getColor ignores the current theme and
                    // resolves the colour resource directly.
                    typeView.setTextColor(getContext().getResources().getColor(R.color.green));
                    typeText = StringDecoder.decode("", "");
                }
                typeView.setText(typeText);
                return row;
            }
        }
    }

    /**
     * Drop-down rows use the same layout and filling as the collapsed row, and convertView is
     * again ignored.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0 -> {
                return createItemView(position, parent);
            }
            default -> {
                return createItemView(position, parent);
            }
        }
    }

    /**
     * In mode 0 the count comes from the stored list itself; the other mode defers to
     * ArrayAdapter's count of its own list.
     */
    @Override
    public int getCount() {
        switch (mode) {
            case 0 -> {
                return ((List<JSONObject>) items).size();
            }
            default -> {
                return super.getCount();
            }
        }
    }

    /**
     * In mode 0, List.get throws IndexOutOfBoundsException for a position outside the stored list;
     * the default branch relies on ArrayAdapter's own lookup.
     */
    @Override
    public Object getItem(int position) {
        switch (mode) {
            case 0 -> {
                return ((List<JSONObject>) items).get(position);
            }
            default -> {
                return super.getItem(position);
            }
        }
    }

    /**
     * Both branches call the same ArrayAdapter lookup, which returns -1 when the item is absent.
     * The mode 0 cast throws ClassCastException for an argument that is not a JSONObject, though
     * null passes the cast.
     */
    @Override
    public int getPosition(Object item) {
        switch (mode) {
            case 0 -> {
                return super.getPosition((JSONObject) item);
            }
            default -> {
                return super.getPosition(item);
            }
        }
    }
}
