package app.objectview

/**
 * The list a detected object came from (ObjectImageListView); its delete mark removes the object
 * there.
 */
interface ObjectListHolder
