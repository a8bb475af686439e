// The subdepartment screen's navigation arguments are one class: this name points at it.
package subdepartmentargs

typealias SubdepartmentFragmentArgs = ch.nzz.vamp.subdepartment.SubdepartmentFragmentArgs
