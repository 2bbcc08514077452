/*
 * Serializable base for function objects. Its toString prints the first generic interface the
 * class implements and drops the prefix "kotlin.jvm.functions.", whose length is 21, so
 * "kotlin.jvm.functions.Function1<...>" prints as "Function1<...>".
 */
package stdlib.jvm.internal

import java.io.Serializable

public abstract class Lambda<out R>(arity: Int) : Serializable {
    public override fun toString(): String = javaClass.genericInterfaces[0].toString().let {
        if (it.startsWith("kotlin.jvm.functions.")) it.substring(21) else it // remove the prefix
    }
}
