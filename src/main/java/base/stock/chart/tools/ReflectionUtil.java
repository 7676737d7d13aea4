/*
 * Searches a class and then each superclass, stopping before Object, for the first declared field
 * whose name and type both match. A null name or type matches any field, and types must be equal,
 * so int.class does not match Integer.class. The found field is made accessible, and no match
 * gives null.
 */
package base.stock.chart.tools;

import java.lang.reflect.Field;

public class ReflectionUtil {

    public static Field getField(Class sourceClass, String name, Class type) {
        while (!Object.class.equals(sourceClass) && sourceClass != null) {
            for (Field field : sourceClass.getDeclaredFields()) {
                boolean nameRequired = (null != name);
                boolean typeRequired = (null != type);

                boolean nameMatch = !nameRequired || name.equals(field.getName());

                boolean typeMatch = !typeRequired || type.equals(field.getType());

                if (nameMatch && typeMatch) {
                    field.setAccessible(true);
                    return field;
                }
            }

            sourceClass = sourceClass.getSuperclass();
        }
        return null;
    }


}
