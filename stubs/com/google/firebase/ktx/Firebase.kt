// Stands in for firebase-common-ktx (not served): the object the Firebase Kotlin extensions hang on.
package com.google.firebase.ktx

object Firebase
