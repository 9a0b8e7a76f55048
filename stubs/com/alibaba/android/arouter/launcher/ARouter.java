// Stand-in for ARouter (com.alibaba.android.arouter): route table found by scanning the class path for @Route classes; navigation to activities, providers and fragments.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IProvider;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static final byte[] ROUTE_DESCRIPTOR =
            ("L" + Route.class.getName().replace('.', '/') + ";").getBytes(StandardCharsets.ISO_8859_1);
    /** path -> class, found once per class loader. */
    private static Map<String, Class<?>> routes;
    private static final Map<Class<?>, IProvider> providers = new HashMap<>();
    private static Application app;

    private ARouter() {
    }

    /**
     * A later init with a different Application drops cached providers and rebinds them; ARouter
     * ignores every init after the first.
     */
    public static synchronized void init(Application application) {
        if (app != application) providers.clear(); // providers are bound to the Application they were init with
        app = application;
        routes();
    }

    public static ARouter getInstance() {
        // ARouter throws its own InitException with this message; this stub throws
        // IllegalStateException.
        if (app == null) throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        return INSTANCE;
    }

    public Postcard build(String path) {
        // Any path is accepted here, even null or empty; ARouter throws on an empty path.
        return new Postcard(path);
    }

    /** The provider whose route class implements the service interface, or null. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        for (Class<?> c : routes().values()) {
            if (IProvider.class.isAssignableFrom(c) && service.isAssignableFrom(c)) return (T) provider(c);
        }
        return null;
    }

    /** Activity: started (onArrival); provider: the cached instance; fragment: a new one with the extras as arguments. Unknown path: null (onLost). */
    public Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        // No interceptors run here, so onInterrupt is never called.
        Class<?> target = routes().get(postcard.getPath());
        if (target == null) {
            if (callback != null) callback.onLost(postcard);
            return null;
        }
        if (callback != null) callback.onFound(postcard);
        if (Activity.class.isAssignableFrom(target)) {
            Context ctx = context != null ? context : app;
            Intent intent = new Intent(ctx, target).putExtras(postcard.getExtras());
            if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (requestCode >= 0 && ctx instanceof Activity) ((Activity) ctx).startActivityForResult(intent, requestCode);
            else ctx.startActivity(intent);
            if (callback != null) callback.onArrival(postcard);
            return null;
        }
        if (IProvider.class.isAssignableFrom(target)) return provider(target);
        Object instance = newInstance(target);
        if (instance instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) instance).setArguments(postcard.getExtras());
        } else if (instance instanceof android.app.Fragment) {
            ((android.app.Fragment) instance).setArguments(postcard.getExtras());
        }
        return instance;
    }

    private static synchronized IProvider provider(Class<?> c) {
        IProvider p = providers.get(c);
        if (p == null) {
            p = (IProvider) newInstance(c);
            providers.put(c, p);
            p.init(app);
        }
        return p;
    }

    private static Object newInstance(Class<?> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + c.getName(), e);
        }
    }

    /**
     * Routes come from a single cached scan of java.class.path for class files whose bytes contain
     * the Route descriptor. Those classes are loaded without initialising them and keyed by path.
     * ARouter instead loads route tables generated by its annotation processor.
     */
    private static synchronized Map<String, Class<?>> routes() {
        if (routes == null) routes = scanClassPath();
        return routes;
    }

    // ---- route discovery: java.class.path entries (directories and jars, following jar manifests' Class-Path) ----

    private static Map<String, Class<?>> scanClassPath() {
        Map<String, Class<?>> found = new TreeMap<>();
        Deque<File> todo = new ArrayDeque<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) todo.add(new File(entry));
        }
        Set<File> seen = new HashSet<>();
        while (!todo.isEmpty()) {
            File f = todo.poll().getAbsoluteFile();
            if (!seen.add(f)) continue;
            try {
                if (f.isDirectory()) scanDir(f, f, found);
                else if (f.isFile() && f.getName().endsWith(".jar")) scanJar(f, found, todo);
            } catch (IOException e) {
                // an unreadable entry holds no routes we can use
            }
        }
        return found;
    }

    private static void scanDir(File root, File dir, Map<String, Class<?>> found) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                scanDir(root, f, found);
            } else if (f.getName().endsWith(".class") && hasRoute(Files.readAllBytes(f.toPath()))) {
                String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
                register(rel, found);
            }
        }
    }

    private static void scanJar(File file, Map<String, Class<?>> found, Deque<File> todo) throws IOException {
        try (JarFile jar = new JarFile(file)) {
            Manifest manifest = jar.getManifest();
            String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (classPath != null) {
                for (String ref : classPath.trim().split("\\s+")) {
                    try {
                        todo.add(new File(file.getParentFile().toURI().resolve(ref)));
                    } catch (IllegalArgumentException e) {
                        todo.add(new File(URI.create(ref).getPath()));
                    }
                }
            }
            Enumeration<? extends ZipEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                if (!e.getName().endsWith(".class")) continue;
                byte[] bytes;
                try (InputStream in = jar.getInputStream(e)) {
                    bytes = in.readAllBytes();
                }
                if (hasRoute(bytes)) register(e.getName(), found);
            }
        }
    }

    private static void register(String classFile, Map<String, Class<?>> found) {
        String name = classFile.substring(0, classFile.length() - ".class".length()).replace('/', '.');
        try {
            Class<?> c = Class.forName(name, false, ARouter.class.getClassLoader());
            Route route = c.getAnnotation(Route.class);
            if (route != null) found.put(route.path(), c);
        } catch (ClassNotFoundException | LinkageError e) {
            // a class this loader cannot load is no route of this app
        }
    }

    private static boolean hasRoute(byte[] b) {
        byte[] p = ROUTE_DESCRIPTOR;
        outer:
        for (int i = 0, last = b.length - p.length; i <= last; i++) {
            if (b[i] != p[0]) continue;
            for (int j = 1; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return true;
        }
        return false;
    }
}
