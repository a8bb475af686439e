/*
 * Renders objects as readable text through reflection. printLimitedObject collects the names and
 * values of non-static fields, skipping hidden names, and printCustomObject joins them as Name [
 * key=value, ... ]. Iterable values are listed element by element inside brackets.
 * ErrorHandlingAsyncTask uses printCompleteObject to format API results for broadcast.
 */
package com.prirovan.connector.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ModelPrinter {

    private static int level = 0;

    public static String printCompleteObject(Object object) {
        return printLimitedObject(object, new String[] {}, null);
    }

    /**
     * Like printCompleteObject, but also walks up the class hierarchy to the named superclass.
     */
    public static String printCompleteObjectWithSuperclass(Object object, String superclass) {
        return printLimitedObject(object, new String[] {}, superclass);
    }

    private static String printSingleParameter(String key, Object value) {
        // Iterable values print their elements without the key, one per line; other values print
        // key=value, with null shown as the text null.
        if (value instanceof Iterable) {
            StringBuilder builder = new StringBuilder("[\n");
            Iterator iterator = ((Iterable) value).iterator();
            while(iterator.hasNext()) {
                builder.append(String.valueOf(iterator.next()));
                if (iterator.hasNext())
                    builder.append(", \n");
            }
            builder.append("\n]");
            return builder.toString();
        } else {
            StringBuilder builder = new StringBuilder(key + "=");
            builder.append(value == null ? "null" : value.toString());
            return builder.toString();
        }
    }

    /**
     * values needs at least as many entries as parameters, matched by index. With no parameters
     * the result is the name followed by an empty bracket pair on two lines.
     */
    public synchronized static String printCustomObject(String objectName, String[] parameters, Object[] values) {
        StringBuilder builder = new StringBuilder();
        builder.append(objectName);

        builder.append(" [\n");
        for (int i = 0; i < parameters.length; i++) {
            builder.append(printSingleParameter(parameters[i], values[i]));
            if (i + 1 < parameters.length)
                builder.append(", \n");
        }
        builder.append("\n").append("]");
        return builder.toString();
    }

    public static String printLimitedObject(Object object, String[] fieldsToHide, String superclass) {
        if (object == null)
            return "null";

        try {
            List<String> parameterList = new ArrayList<String>();
            List<Object> valueList = new ArrayList<Object>();

            ArrayList<String> fieldsList = new ArrayList<String>();
            Collections.addAll(fieldsList, fieldsToHide);

            Class<?> objectClass = object.getClass();
            String objectName = objectClass.getSimpleName();
            // Without a superclass name only the object's own class is printed
            while (objectClass != null) {
                extractFields(object, fieldsList, objectClass.getDeclaredFields(), parameterList, valueList);
                // With superclass "Base", the loop reads fields of the object's class, then each
                // parent up to and including the class named Base. If no class matches, it climbs
                // until getSuperclass returns null.
                if (superclass == null || objectClass.getSimpleName().equals(superclass))
                    objectClass = null;
                else
                    objectClass = objectClass.getSuperclass();
            }

            return printCustomObject(objectName, parameterList.toArray(new String[parameterList.size()]), valueList.toArray(new Object[valueList.size()]));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void extractFields(Object object, ArrayList<String> fieldsHash, Field[] declaredFields, List<String> parameterList, List<Object> valueList) throws IllegalAccessException {
        for (Field field : declaredFields) {
            // setAccessible lets private fields be read; static fields are skipped because they do
            // not belong to the instance.
            field.setAccessible(true);
            int mod = field.getModifiers();
            if (!fieldsHash.contains(field.getName()) && !Modifier.isStatic(mod)) {
                parameterList.add(field.getName());
                valueList.add(field.get(object));
            }
        }
    }

}
