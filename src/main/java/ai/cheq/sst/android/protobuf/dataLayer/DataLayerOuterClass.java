/*
 * Declares an abstract class with no fields or methods, so it cannot be instantiated directly.
 */
package ai.cheq.sst.android.protobuf.dataLayer;

public abstract class DataLayerOuterClass {

  // @@protoc_insertion_point(outer_class_scope)
}
