/*
 * Declares an empty abstract class that holds no fields, methods or behavior.
 */
package ai.cheq.sst.android.protobuf.storage;

public abstract class StorageMarker {
}
