/*
 * Brush record: id, name, icon and bitmap resources, rotate flag.
 */
package config

data class BrushResource(
    val id: String,
    val name: Int,
    val resBrushIcon: Int,
    val resBrush: Int,
    val isRotate: Boolean
)
