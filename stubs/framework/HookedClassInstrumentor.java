// Stands in for the framework's method hooking, with FocusRequesterShadow: a hooking framework
// leaves a hooked class's fields as they are, so this keeps FocusRequester's final fields final
// after Robolectric instruments the class.
package framework;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.FieldNode;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.MutableClass;

public class HookedClassInstrumentor extends ClassInstrumentor {
    @Override
    public void instrument(MutableClass mutableClass) {
        List<FieldNode> finals = new ArrayList<>();
        if (mutableClass.getName().equals("com.android.server.audio.FocusRequester")) {
            for (FieldNode field : mutableClass.getFields()) {
                if ((field.access & Opcodes.ACC_FINAL) != 0) {
                    finals.add(field);
                }
            }
        }
        super.instrument(mutableClass);
        for (FieldNode field : finals) {
            field.access |= Opcodes.ACC_FINAL;
        }
        if (!finals.isEmpty()) {
            // Robolectric moves the constructor's body into a plain method; Java 8 class files
            // may set their own final fields there.
            mutableClass.classNode.version = Opcodes.V1_8;
        }
    }
}
