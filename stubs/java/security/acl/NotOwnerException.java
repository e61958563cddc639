// Stand-in for the Android platform class java.security.acl.NotOwnerException (JDK 14+ has it no more).
package java.security.acl;

/**
 * Thrown when only an owner may change an access control list. Being in a java.* package, it
 * must be loaded by the boot class loader (-Xbootclasspath/a).
 */
public class NotOwnerException extends Exception {
}
