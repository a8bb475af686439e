/*
 * Declares a memberless abstract class that cannot be instantiated directly.
 */
package ai.cheq.sst.android.protobuf.settings;

public abstract class SettingsOuterClass {

  // @@protoc_insertion_point(outer_class_scope)
}
