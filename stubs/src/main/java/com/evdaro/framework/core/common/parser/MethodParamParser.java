/*
 * Stand-in for the maker's framework: turns a param into a method's arguments, through Jackson.
 */
package com.evdaro.framework.core.common.parser;

import com.evdaro.common.converter.util.Jsons;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;

public class MethodParamParser {

    private final Type[] parameterTypes;

    public MethodParamParser(Method method) {
        this.parameterTypes = method.getGenericParameterTypes();
    }

    /**
     * No parameters: no arguments. One parameter: the whole param. Several: the elements of a JSON
     * array or a list, in order.
     */
    public Object[] parse(Object param) {
        if (parameterTypes.length == 0) {
            return new Object[0];
        }
        if (parameterTypes.length == 1) {
            return new Object[]{convert(param, parameterTypes[0])};
        }
        List<?> elements = (List<?>) convert(param, List.class);
        if (elements == null || elements.size() != parameterTypes.length) {
            throw new IllegalArgumentException(String.format("%d arguments expected in %s", parameterTypes.length, param));
        }
        Object[] args = new Object[parameterTypes.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = convert(elements.get(i), parameterTypes[i]);
        }
        return args;
    }

    /**
     * A String is taken as it is for a String parameter, else read as JSON text; any other value
     * is converted to the parameter's type.
     */
    private static Object convert(Object value, Type type) {
        ObjectMapper mapper = Jsons.mapper();
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        if (value instanceof String) {
            if (javaType.hasRawClass(String.class)) {
                return value;
            }
            try {
                return mapper.readValue((String) value, javaType);
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot read " + value + " as " + type.getTypeName(), e);
            }
        }
        return mapper.convertValue(value, javaType);
    }
}
