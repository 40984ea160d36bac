// Stands for androidx.compose.ui.graphics.drawscope.Stroke built through its $default constructor (width, miter,
// cap, join, mask); the same holder as StrokeStyle.
package unnamed

class ci4(width: Float, miter: Float, cap: Int, join: Int, mask: Int) : StrokeStyle(width, miter, cap, join, mask)
