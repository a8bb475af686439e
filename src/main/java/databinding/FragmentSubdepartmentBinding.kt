/*
 * Makes ch.nzz.vamp.databinding's FragmentSubdepartmentBinding usable here under the same name.
 */
package databinding

typealias FragmentSubdepartmentBinding = ch.nzz.vamp.databinding.FragmentSubdepartmentBinding
