// Stand-in for Firebase Firestore's DocumentId annotation (firebase-firestore is not served): marks the
// field that receives the document's id when the stand-in store maps a document to an object.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface DocumentId {
}
