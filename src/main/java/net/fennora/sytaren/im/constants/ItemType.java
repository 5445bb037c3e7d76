package net.fennora.sytaren.im.constants;

/**
 * Kind of cell in the room settings member grid: a member, or the trailing "add member" cell.
 */
public enum ItemType {
    TYPE_USER,
    TYPE_ADD_MEMBER
}
