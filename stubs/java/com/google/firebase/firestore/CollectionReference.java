// Stand-in for Firebase Firestore (not served here): one collection of documents in memory.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final List<DocumentSnapshot> documents = new ArrayList<>();

    /**
     * Keeps the object's fields as a new document, whole numbers as Long, and hands back a new id
     * for it.
     */
    public synchronized Task<DocumentReference> add(Object data) {
        Map<String, Object> fields = GSON.fromJson(GSON.toJson(data), new TypeToken<Map<String, Object>>() {
        }.getType());
        // The id is not kept with the document, unlike Firestore, where it names the document.
        String id = UUID.randomUUID().toString();
        documents.add(new DocumentSnapshot(fields));
        return Tasks.forResult(new DocumentReference(id));
    }

    public synchronized Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(new ArrayList<>(documents)));
    }
}
