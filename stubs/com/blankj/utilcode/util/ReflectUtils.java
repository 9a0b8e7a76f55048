// Stand-in for blankj utilcode (com.blankj.utilcode.util), AndroidX-only on Maven Central: field reading by reflection.
package com.blankj.utilcode.util;

import java.lang.reflect.Field;

public final class ReflectUtils {
    private final Object object;

    private ReflectUtils(Object object) {
        this.object = object;
    }

    public static ReflectUtils reflect(Object object) {
        return new ReflectUtils(object);
    }

    /** The named field (declared on the object's class or a superclass), whatever its visibility. */
    public ReflectUtils field(String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return new ReflectUtils(f.get(object));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // utilcode throws its own ReflectException here; this stub throws
        // IllegalArgumentException.
        throw new IllegalArgumentException("no field " + name + " in " + object.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }
}
