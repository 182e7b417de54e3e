/*
 * Lists three grid choices: none, lines and diagonals.
 */
package ai.evtalix.msdk.models

enum class GridType{
    None,
    Lines,
    Diagonals
}
