/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON to models by reflection: each field whose name equals a JSON key (case kept) takes that
 * key's value. String fields take the value as text, number and boolean fields its parsed value,
 * List/ArrayList fields one element per item of a nested array (the element type read from the
 * field's generic type), model fields a nested object. Static and final fields, and fields whose
 * key is absent or null, keep their defaults. No member throws.
 */
public class ModelUtils {
	/** The code value of a reply that carries data. */
	private static final String CODE_OK = "100";

	/**
	 * One model per item of json[resultKey]. null when json is null, empty or not a JSON object;
	 * an empty list when json[codeKey] is not "100" or the result is not an array.
	 */
	public static <T> List<T> getModelList(String codeKey, String resultKey, Class<T> c, String json) {
		try {
			JSONObject root = parseObject(json);
			if (root == null) {
				return null;
			}
			if (!CODE_OK.equals(root.optString(codeKey))) {
				return new ArrayList<T>();
			}
			JSONArray array = asArray(root.opt(resultKey));
			if (array == null) {
				return new ArrayList<T>();
			}
			return setModelValues(c, array);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The model filled from json[resultKey]. null when json is null, empty or not a JSON object;
	 * an empty model (all fields at their defaults) when json[codeKey] is not "100" or the result
	 * is not an object.
	 */
	public static <T> T getModel(String codeKey, String resultKey, Class<T> c, String json) {
		try {
			JSONObject root = parseObject(json);
			if (root == null) {
				return null;
			}
			T model = newInstance(c);
			if (model == null || !CODE_OK.equals(root.optString(codeKey))) {
				return model;
			}
			JSONObject result = asObject(root.opt(resultKey));
			if (result != null) {
				fill(model, result);
			}
			return model;
		} catch (Exception e) {
			return null;
		}
	}

	/** A new model filled from the object's keys; null when o is null or c has no no-arg constructor. */
	public static <T> T setModelValues(Class<T> c, JSONObject o) {
		if (o == null) {
			return null;
		}
		try {
			T model = newInstance(c);
			if (model != null) {
				fill(model, o);
			}
			return model;
		} catch (Exception e) {
			return null;
		}
	}

	/** A new model filled from the keys of a JSON object text; null when the text is not one. */
	public static <T> T setModelValues(Class<T> c, String json) {
		try {
			return setModelValues(c, new JSONObject(json));
		} catch (Exception e) {
			return null;
		}
	}

	/** One model per object of the array (other items skipped); empty for a null array. */
	public static <T> List<T> setModelValues(Class<T> c, JSONArray a) {
		List<T> list = new ArrayList<T>();
		if (a == null) {
			return list;
		}
		for (int i = 0; i < a.length(); i++) {
			Object item = convert(c, c, a.opt(i));
			if (item != null) {
				list.add(c.cast(item));
			}
		}
		return list;
	}

	private static void fill(Object model, JSONObject o) {
		for (Class<?> k = model.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field field : k.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) {
					continue;
				}
				Object value = o.opt(field.getName());
				if (value == null || value == JSONObject.NULL) {
					continue;
				}
				Object converted = convert(field.getType(), field.getGenericType(), value);
				if (converted == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(model, converted);
				} catch (Exception e) {
					// a field that cannot be set keeps its default
				}
			}
		}
	}

	/** value as an instance of type, or null when it cannot be one. */
	private static Object convert(Class<?> type, Type genericType, Object value) {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		if (type == String.class || type == CharSequence.class) {
			return value.toString();
		}
		if (type == Object.class) {
			return value;
		}
		if (type == int.class || type == Integer.class) {
			Number n = asNumber(value);
			return n == null ? null : Integer.valueOf(n.intValue());
		}
		if (type == long.class || type == Long.class) {
			Number n = asNumber(value);
			return n == null ? null : Long.valueOf(n.longValue());
		}
		if (type == double.class || type == Double.class) {
			Number n = asNumber(value);
			return n == null ? null : Double.valueOf(n.doubleValue());
		}
		if (type == float.class || type == Float.class) {
			Number n = asNumber(value);
			return n == null ? null : Float.valueOf(n.floatValue());
		}
		if (type == short.class || type == Short.class) {
			Number n = asNumber(value);
			return n == null ? null : Short.valueOf(n.shortValue());
		}
		if (type == byte.class || type == Byte.class) {
			Number n = asNumber(value);
			return n == null ? null : Byte.valueOf(n.byteValue());
		}
		if (type == boolean.class || type == Boolean.class) {
			return asBoolean(value);
		}
		if (type.isPrimitive() || type.isArray() || type.isEnum() || type.isInterface() && !type.isAssignableFrom(ArrayList.class)) {
			return null;
		}
		if (type.isAssignableFrom(ArrayList.class)) {
			return toList(genericType, value);
		}
		JSONObject object = asObject(value);
		if (object == null) {
			return null;
		}
		Object model = newInstance(type);
		if (model != null) {
			fill(model, object);
		}
		return model;
	}

	private static ArrayList<Object> toList(Type genericType, Object value) {
		JSONArray array = asArray(value);
		if (array == null) {
			return null;
		}
		Class<?> elementType = String.class;
		Type elementGeneric = String.class;
		if (genericType instanceof ParameterizedType) {
			Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
			elementGeneric = arg;
			if (arg instanceof Class) {
				elementType = (Class<?>) arg;
			} else if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
				elementType = (Class<?>) ((ParameterizedType) arg).getRawType();
			}
		}
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			Object item = convert(elementType, elementGeneric, array.opt(i));
			if (item != null) {
				list.add(item);
			}
		}
		return list;
	}

	private static Number asNumber(Object value) {
		if (value instanceof Number) {
			return (Number) value;
		}
		String text = value.toString().trim();
		if (text.length() == 0) {
			return null;
		}
		try {
			return Long.valueOf(text);
		} catch (NumberFormatException e) {
			try {
				return Double.valueOf(text);
			} catch (NumberFormatException e2) {
				return null;
			}
		}
	}

	private static Boolean asBoolean(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return Boolean.valueOf(((Number) value).intValue() != 0);
		}
		String text = value.toString().trim();
		if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
			return Boolean.TRUE;
		}
		if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
			return Boolean.FALSE;
		}
		return null;
	}

	private static JSONObject parseObject(String json) {
		if (json == null) {
			return null;
		}
		String text = json.trim();
		if (!text.startsWith("{")) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	/** value itself when a JSONObject, or parsed when it is the text of one. */
	private static JSONObject asObject(Object value) {
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		return value instanceof String ? parseObject((String) value) : null;
	}

	/** value itself when a JSONArray, or parsed when it is the text of one. */
	private static JSONArray asArray(Object value) {
		if (value instanceof JSONArray) {
			return (JSONArray) value;
		}
		if (value instanceof String) {
			String text = ((String) value).trim();
			if (text.startsWith("[")) {
				try {
					return new JSONArray(text);
				} catch (JSONException e) {
					return null;
				}
			}
		}
		return null;
	}

	private static <T> T newInstance(Class<T> c) {
		try {
			Constructor<T> constructor = c.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			return null;
		} catch (LinkageError e) {
			return null;
		}
	}
}
