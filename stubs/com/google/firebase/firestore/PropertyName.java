// Stand-in for Firebase Firestore's PropertyName annotation (com.google.firebase:firebase-firestore is
// not served): names the document field a Java field or getter maps to; read by the stand-in store.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface PropertyName {
    String value();
}
