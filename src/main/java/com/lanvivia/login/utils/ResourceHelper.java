/*
 * Resolves Android resource IDs by name at runtime for the package of a given Context, either
 * through Resources.getIdentifier or by reflecting over the generated R class and its nested type
 * classes. Dotted names such as "R.layout.main" are split into a type and an entry name, while the
 * single-type helpers take only the entry name. The reflection path returns raw static field
 * values, so it can also yield styleable int arrays. On a miss, the dotted-name helpers and
 * getString give 0, an empty array or an empty string.
 */
package com.lanvivia.login.utils;

import android.content.Context;
import android.util.Log;

import com.lanvivia.login.LoginSdk;

import java.lang.reflect.Field;

public class ResourceHelper {
    public static int getIdentifier(Context context, String str) {
        if (str != null) {
            // The limit of 3 keeps any further dots in the entry name: "R.string.a.b" splits into
            // ["R","string","a.b"], so the lookup is getIdentifier("a.b","string",pkg).
            String[] split = str.split("\\.", 3);
            if (split.length == 3) {
                return context.getResources().getIdentifier(split[2], split[1], context.getPackageName());
            }
        }
        // Reached for a null name or one with fewer than three dot-separated parts, e.g.
        // "layout.main".
        return 0;
    }
    /**
     * Same "R.type.name" format as getIdentifier, but read through reflection, so the value comes
     * straight from the R field and not from the resource table.
     */
    public static int getResource(Context mContext, String name) {
        String[] split = name.split("\\.", 3);
        if (split.length == 3) {
            Object obj = findResourceField(mContext, split[2], split[1]);
            if (obj == null)
                return 0;
            else
                return (Integer) obj;
        }
        return 0;
    }
    public static int[] getResouceArray(Context mContext, String name) {
        String[] split = name.split("\\.", 3);
        if (split.length == 3) {
            // An int[] field such as a styleable array comes back here; a missing class or field
            // gives an empty array, not null.
            Object obj = findResourceField(mContext, split[2], split[1]);
            if (obj == null)
                return new int[0];
            else
                return (int[]) obj;
        }
        return  new int[0];
    }

    /**
     * Depends on the R class living under the Context's package name; any reflection failure is
     * printed and null is returned.
     */
    private static Object findResourceField(Context mContext, String fieldName, String className) {
        String rPackageName = mContext.getPackageName() + ".R";
        Object rField = null;
        try {
            Class<?> clazz = Class.forName(rPackageName);
            Class<?>[] classes = clazz.getClasses();
            for (Class<?> aClass : classes) {
                String simpleName = aClass.getSimpleName();
                // Only the first nested class with a matching simple name is searched; the outer
                // break ends the scan whether or not the field was found.
                if (simpleName.equals(className)) {
                    Field[] fields = aClass.getFields();
                    for (Field field : fields) {
                        if (field.getName().equals(fieldName)) {
                            // R fields are static, so the instance argument is null.
                            rField = field.get(null);
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rField;
    }
    public static int getLayoutId(Context context, String str) {
        return context.getResources().getIdentifier(str, "layout", context.getPackageName());
    }
    public static int getStringId(Context context, String str) {
        return context.getResources().getIdentifier(str, "string", context.getPackageName());
    }
    public static int getDrawableId(Context context, String str) {
        return context.getResources().getIdentifier(str, "drawable", context.getPackageName());
    }
    public static int getStyleId(Context context, String str) {
        return context.getResources().getIdentifier(str, "style", context.getPackageName());
    }
    public static int getStyleableId(Context context, String str) {
        return context.getResources().getIdentifier(str, "styleable", context.getPackageName());
    }
    /**
     * Delegates to the reflection path, because getIdentifier cannot return the int arrays that
     * styleables compile to.
     */
    public static int[] getStyleableArrayId(Context context, String str) {
        return getStyleableArray(context, str);
    }
    public static int getAnimId(Context context, String str) {
        return context.getResources().getIdentifier(str, "anim", context.getPackageName());
    }
    public static int getId(Context context, String str) {
        return context.getResources().getIdentifier(str, "id", context.getPackageName());
    }
    public static int getColorId(Context context, String str) {
        return context.getResources().getIdentifier(str, "color", context.getPackageName());
    }

    private static Object getResourceId(Context mContext, String fieldName, String className) {
        String rPackageName = mContext.getPackageName() + ".R";
        Object rField = null;
        try {
            Class<?> clazz = Class.forName(rPackageName);
            Class<?>[] classes = clazz.getClasses();
            for (Class<?> aClass : classes) {
                String simpleName = aClass.getSimpleName();
                if (simpleName.equals(className)) {
                    Field[] fields = aClass.getFields();
                    for (Field field : fields) {
                        if (field.getName().equals(fieldName)) {
                            rField = field.get(null);
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rField;
    }
    public static int getStyleable(Context mContext, String name) {
        // The field value is cast straight to Integer, so this relies on the name resolving to an
        // existing int field.
        return (Integer) getResourceId(mContext, name, "styleable");
    }
    public static int[] getStyleableArray(Context mContext, String name) {
        return (int[]) getResourceId(mContext, name, "styleable");
    }

    public static String getString(Context mContext, String name) {
        String returnStr = "";
        if (name != null) {
            try {
                // The ID is resolved against the LoginSdk context's package, but the text is read
                // from mContext's resources, so both must share those resources.
                int string_id = getStringId(LoginSdk.getInstance().getContext(),name);
                returnStr = mContext.getResources().getString(string_id);
            } catch (Exception e) {
                Log.i("SDKDelegate", "ResourceHelper getString("+name+") Exception = "+e.toString());
                returnStr = "";
            }
        }
        return returnStr;
    }
}
