/*
 * Finds a type argument declared somewhere on a class's superclass chain, using reflection.
 */
package hik.business.bbg.hipublic.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具类，提供泛型类型获取
 */
public class GenericUtils {

    /**
     * 获得类的泛型类型，接收一个类及其期望的参数的下标，返回该下标对应的泛型类型
     * 返回T是为了消除编译不可检查错误
     * @param cls 输入需要泛型列表的类
     * @param index 起始是从0开始的
     * @param <T> 类的泛型
     * @return 返回该类的泛型类型或者null
     */
    public static <T> Class<T> getTypeArgument(Class cls, int index) {
        // Walks up from cls until it reaches a superclass written with type arguments, then
        // returns the argument at index. For class C extends A and class A extends B<String>,
        // index 0 skips A and returns String. It returns null if Object or the top of the chain
        // comes first. An index past the arguments throws ArrayIndexOutOfBoundsException, and the
        // chosen argument must be a plain class, since a parameterized one such as List<String> is
        // not a Class.
        Type superClass = cls.getGenericSuperclass();
        while (superClass != null && superClass != Object.class) {
            if (superClass instanceof ParameterizedType) {
                return (Class<T>) ((ParameterizedType) superClass).getActualTypeArguments()[index];
            }
            superClass = ((Class<T>) superClass).getGenericSuperclass();
        }
        return null;
    }
}
