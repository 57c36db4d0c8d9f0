package hik.business.bbg.tlnphone.push.uitls;

import java.lang.reflect.Field;

import hik.common.bbg.tlnphone_net.utils.Logger;

/**
 * Reads and writes a declared field (of the object's class or one of its superclasses) by name.
 */
public class ReflectUtils {

    /**
     * @return the field's value, or null when the field is missing or cannot be read
     */
    public static Object getObjFeild(Object target, String name) {
        Field field = findField(target, name);
        if (field == null) {
            return null;
        }
        try {
            return field.get(target);
        } catch (Exception e) {
            Logger.e("ReflectUtils", "读取字段失败 : " + name + " " + e.getMessage());
            return null;
        }
    }

    public static void setObjFeild(Object target, Object value, String name) {
        Field field = findField(target, name);
        if (field == null) {
            return;
        }
        try {
            field.set(target, value);
        } catch (Exception e) {
            Logger.e("ReflectUtils", "设置字段失败 : " + name + " " + e.getMessage());
        }
    }

    private static Field findField(Object target, String name) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
