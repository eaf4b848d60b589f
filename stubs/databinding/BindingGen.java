// Stand-in for the data-binding compiler (not served): writes the Binding/BindingImpl classes of each
// layout whose root has android:tag="layout/<name>_0" and whose classes are not in the source tree.
// Usage: java BindingGen.java <res/layout dir> <source dir> <output dir>
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Generates the binding classes for each layout file. main skips a layout whose Binding class
 * already exists in the source tree or whose root lacks the layout tag. It then collects slots in
 * document order: the root first, then each element with an id, descending into children but not
 * into include tags, with parent holding the enclosing slot's index. binding writes the abstract
 * class, with one final field per named slot plus inflate and bind; impl writes the subclass that
 * maps views by slot index and registers includes; write leaves a file untouched when its bytes
 * are unchanged.
 */
public class BindingGen {
    static final String NS = "http://schemas.android.com/apk/res/android";
    static final String PKG = "com.sw.chatgpt.databinding";

    record Slot(String field, String type, String id, String include, int parent) {}

    public static void main(String[] args) throws Exception {
        File out = new File(args[2], PKG.replace('.', '/'));
        out.mkdirs();
        File[] layouts = new File(args[0]).listFiles((d, n) -> n.endsWith(".xml"));
        if (layouts == null) return;
        for (File layout : layouts) {
            String name = layout.getName().replace(".xml", "");
            String cls = camel(name, true) + "Binding";
            if (new File(args[1], PKG.replace('.', '/') + "/" + cls + ".java").exists()) continue;
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element root = f.newDocumentBuilder().parse(layout).getDocumentElement();
            if (!("layout/" + name + "_0").equals(root.getAttributeNS(NS, "tag"))) continue;
            List<Slot> slots = new ArrayList<>();
            slots.add(slot(root, 0));
            collect(root, 0, slots);
            write(new File(out, cls + ".java"), binding(name, cls, slots));
            write(new File(out, cls + "Impl.java"), impl(name, cls, slots));
        }
    }

    static void collect(Element parent, int parentIndex, List<Slot> slots) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element e)) continue;
            int index = parentIndex;
            if (!e.getAttributeNS(NS, "id").isEmpty()) {
                slots.add(slot(e, parentIndex));
                index = slots.size() - 1;
            }
            if (!e.getTagName().equals("include")) collect(e, index, slots);
        }
    }

    static Slot slot(Element e, int parent) {
        String id = e.getAttributeNS(NS, "id").replaceAll("^@\\+?id/", "");
        String tag = e.getTagName();
        if (tag.equals("include")) {
            String layout = e.getAttribute("layout").replace("@layout/", "");
            return new Slot(camel(id, false), PKG + "." + camel(layout, true) + "Binding", id, layout, parent);
        }
        String type = tag.contains(".") ? tag
                : tag.matches("View|ViewGroup|ViewStub|SurfaceView|TextureView") ? "android.view." + tag
                : tag.equals("WebView") ? "android.webkit.WebView" : "android.widget." + tag;
        return new Slot(id.isEmpty() ? null : camel(id, false), type, id, null, parent);
    }

    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        for (String part : s.split("_")) {
            if (part.isEmpty()) continue;
            b.append(b.length() == 0 && !upper ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return b.toString();
    }

    static String binding(String name, String cls, List<Slot> slots) {
        StringBuilder fields = new StringBuilder(), params = new StringBuilder(), assigns = new StringBuilder();
        for (Slot s : slots) {
            if (s.field() == null) continue;
            fields.append("  @NonNull\n  public final ").append(s.type()).append(' ').append(s.field()).append(";\n\n");
            params.append(", ").append(s.type()).append(' ').append(s.field());
            assigns.append("    this.").append(s.field()).append(" = ").append(s.field()).append(";\n");
        }
        String layout = "R.layout." + name;
        return "package " + PKG + ";\n\n"
                + "import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n\n"
                + "import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\n"
                + "import androidx.databinding.DataBindingUtil;\nimport androidx.databinding.ViewDataBinding;\n\n"
                + "import com.sw.chatgpt.R;\n\n"
                + "public abstract class " + cls + " extends ViewDataBinding {\n" + fields
                + "  protected " + cls + "(Object _bindingComponent, View _root, int _localFieldCount" + params + ") {\n"
                + "    super(_bindingComponent, _root, _localFieldCount);\n" + assigns + "  }\n\n"
                + "  @NonNull\n  public static " + cls + " inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {\n"
                + "    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());\n  }\n\n"
                + "  @NonNull\n  public static " + cls + " inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {\n"
                + "    return ViewDataBinding.<" + cls + ">inflateInternal(inflater, " + layout + ", root, attachToRoot, component);\n  }\n\n"
                + "  @NonNull\n  public static " + cls + " inflate(@NonNull LayoutInflater inflater) {\n"
                + "    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());\n  }\n\n"
                + "  public static " + cls + " bind(@NonNull View view) {\n"
                + "    return (" + cls + ")bind(DataBindingUtil.getDefaultComponent(), view, " + layout + ");\n  }\n}\n";
    }

    static String impl(String name, String cls, List<Slot> slots) {
        StringBuilder statics = new StringBuilder("    sViewsWithIds = new SparseIntArray();\n");
        StringBuilder casts = new StringBuilder(), contained = new StringBuilder();
        List<Integer> includes = new ArrayList<>();
        for (int i = 1; i < slots.size(); i++) {
            Slot s = slots.get(i);
            if (s.include() != null) includes.add(i);
            else statics.append("    sViewsWithIds.put(com.sw.chatgpt.R.id.").append(s.id()).append(", ").append(i).append(");\n");
        }
        if (!includes.isEmpty()) {
            StringBuilder names = new StringBuilder(), indexes = new StringBuilder(), ids = new StringBuilder();
            for (int i : includes) {
                Slot s = slots.get(i);
                names.append(names.length() == 0 ? "" : ", ").append('"').append(s.include()).append('"');
                indexes.append(indexes.length() == 0 ? "" : ", ").append(i);
                ids.append(ids.length() == 0 ? "" : ", ").append("com.sw.chatgpt.R.layout.").append(s.include());
            }
            statics.insert(0, "    sIncludes = new ViewDataBinding.IncludedLayouts(" + slots.size() + ");\n"
                    + "    sIncludes.setIncludes(0, new String[] {" + names + "}, new int[] {" + indexes + "}, new int[] {" + ids + "});\n");
        } else {
            statics.insert(0, "    sIncludes = null;\n");
        }
        for (int i = 0; i < slots.size(); i++) {
            Slot s = slots.get(i);
            if (s.field() == null) continue;
            casts.append("      , (").append(s.type()).append(") bindings[").append(i).append("]\n");
            if (s.include() != null) contained.append("    setContainedBinding(this.").append(s.field()).append(");\n");
        }
        // Unlike classes from the data-binding compiler, which track dirty flags and report
        // pending bindings for themselves and their included bindings, this generated subclass has
        // an empty executeBindings, a hasPendingBindings that always returns false, and an
        // invalidateAll that only calls requestRebind.
        return "package " + PKG + ";\n\n"
                + "import android.util.SparseIntArray;\nimport android.view.View;\n\n"
                + "import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\nimport androidx.databinding.ViewDataBinding;\n\n"
                + "public class " + cls + "Impl extends " + cls + " {\n\n"
                + "  @Nullable\n  private static final ViewDataBinding.IncludedLayouts sIncludes;\n\n"
                + "  @Nullable\n  private static final SparseIntArray sViewsWithIds;\n  static {\n" + statics + "  }\n\n"
                + "  public " + cls + "Impl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {\n"
                + "    this(bindingComponent, root, mapBindings(bindingComponent, root, " + slots.size() + ", sIncludes, sViewsWithIds));\n  }\n"
                + "  private " + cls + "Impl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {\n"
                + "    super(bindingComponent, root, 0\n" + casts + "      );\n" + contained
                + "    setRootTag(root);\n    invalidateAll();\n  }\n\n"
                + "  @Override\n  public void invalidateAll() {\n    requestRebind();\n  }\n\n"
                + "  @Override\n  public boolean hasPendingBindings() {\n    return false;\n  }\n\n"
                + "  @Override\n  public boolean setVariable(int variableId, @Nullable Object variable) {\n    return true;\n  }\n\n"
                + "  @Override\n  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {\n    return false;\n  }\n\n"
                + "  @Override\n  protected void executeBindings() {\n  }\n}\n";
    }

    static void write(File file, String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (file.exists() && java.util.Arrays.equals(Files.readAllBytes(file.toPath()), bytes)) return;
        Files.write(file.toPath(), bytes);
    }
}
