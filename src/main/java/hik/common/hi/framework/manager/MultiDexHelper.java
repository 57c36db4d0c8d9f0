/*
 * Lists classes under the given packages by asking the ClassLoader for each package path as a
 * resource. Class files are collected from directory URLs recursively and from jar URLs by entry
 * prefix. Names for each package go into a sorted set and are then loaded without initialization.
 * A set shared across packages skips names already handled, so overlapping packages give each
 * class once. A package whose scan fails, or a class that fails to load, is logged and skipped, so
 * the result can be partial.
 */
package hik.common.hi.framework.manager;

import android.content.Context;

import hik.common.hi.framework.module.utils.HiFrameworkLog;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 列出模块包（含子包）下的类，按宿主加载类的方式：从 ClassLoader 的类路径（目录及 jar）中查找。
 */
class MultiDexHelper {
    private static final String TAG = "c-hi-framework";
    private static final String CLASS_SUFFIX = ".class";

    /**
     * @param context  用于取得宿主的 ClassLoader
     * @param packages 模块包名
     * @return 这些包下能加载的类，每个包内按类名排序；加载失败的类被跳过
     */
    static List<Class> getAllClasses(Context context, List<String> packages) {
        List<Class> classList = new ArrayList<>();
        // A null list gives an empty result; so does an empty list.
        if (packages == null) {
            return classList;
        }
        // The loader that loaded the framework (on a device the same as context.getClassLoader()),
        // so the classes found share the framework's interface classes.
        ClassLoader classLoader = MultiDexHelper.class.getClassLoader();
        // getClassLoader returns null for classes loaded by the bootstrap loader, so the context's
        // loader is used instead.
        if (classLoader == null) {
            classLoader = context.getClassLoader();
        }
        // Shared by all packages, unlike classNames, which is rebuilt for each one.
        TreeSet<String> seen = new TreeSet<>();
        for (String packageName : packages) {
            TreeSet<String> classNames = new TreeSet<>();
            // Example: "com.a.b" becomes the resource name "com/a/b".
            String path = packageName.replace('.', '/');
            try {
                Enumeration<URL> urls = classLoader.getResources(path);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    if ("file".equals(url.getProtocol())) {
                        // Decodes percent escapes such as %20 so that paths containing spaces
                        // resolve to real directories.
                        File dir = new File(URLDecoder.decode(url.getFile(), "UTF-8"));
                        findInDirectory(dir, packageName, classNames);
                    } else if ("jar".equals(url.getProtocol())) {
                        findInJar(url, path, classNames);
                    }
                }
            } catch (IOException e) {
                HiFrameworkLog.d(TAG, "scan package failed: " + packageName + ", " + e);
            }
            for (String className : classNames) {
                // A package nested in another module package is listed once.
                if (!seen.add(className)) {
                    continue;
                }
                try {
                    // Passing false keeps static initializers from running while scanning.
                    Class cls = Class.forName(className, false, classLoader);
                    // Anonymous and local classes cannot be created by name.
                    if (!cls.isAnonymousClass() && !cls.isLocalClass()) {
                        classList.add(cls);
                    }
                } catch (Throwable t) {
                    HiFrameworkLog.d(TAG, "skip class " + className + ": " + t);
                }
            }
        }
        return classList;
    }

    private static void findInDirectory(File dir, String packageName, TreeSet<String> classNames) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // Extends the package name per directory, so a class X in directory b under
                // package a is named a.b.X.
                findInDirectory(file, packageName + "." + name, classNames);
            } else if (name.endsWith(CLASS_SUFFIX)) {
                // Strips ".class": "Foo$Bar.class" becomes "a.Foo$Bar", so nested classes are
                // listed too and the anonymous ones are filtered out later.
                classNames.add(packageName + "." + name.substring(0, name.length() - CLASS_SUFFIX.length()));
            }
        }
    }

    private static void findInJar(URL url, String path, TreeSet<String> classNames) throws IOException {
        URLConnection connection = url.openConnection();
        if (!(connection instanceof JarURLConnection)) {
            return;
        }
        JarFile jarFile = ((JarURLConnection) connection).getJarFile();
        Enumeration<JarEntry> entries = jarFile.entries();
        while (entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            // The trailing "/" keeps "com/a/bc" from matching package "com/a/b"; entries in
            // subpackages at any depth still match.
            if (name.startsWith(path + "/") && name.endsWith(CLASS_SUFFIX)) {
                // Turns an entry path into a binary class name: "com/a/X.class" becomes "com.a.X".
                classNames.add(name.substring(0, name.length() - CLASS_SUFFIX.length()).replace('/', '.'));
            }
        }
    }
}
