/*
 * Supplies components, given a ComponentContainer that resolves their dependencies.
 */
package components

interface ComponentRegistrar {
    fun getComponents(container: ComponentContainer): Any?
}
