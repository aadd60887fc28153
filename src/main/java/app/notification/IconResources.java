package app.notification;

import java.util.HashMap;
import java.util.Map;

import vip.timefriend.timefriend.R;

/**
 * Goal icons and colour backgrounds by the names Dart sends.
 */
public final class IconResources {
    /** Colour name to its background drawable. */
    public static final Map<String, Integer> backgroundMap = new HashMap<>();

    static {
        backgroundMap.put("bg_blue1", R.drawable.bg_blue1);
        backgroundMap.put("bg_yellow1", R.drawable.bg_yellow1);
        backgroundMap.put("bg_green2", R.drawable.bg_green2);
    }

    /** The drawable of that name, or the default goal icon when there is none. */
    public static int iconByName(String name) {
        try {
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return R.drawable.ic_goal_default;
        }
    }
}
