// Stand-in for the MotionViews sample's layer model (its fork's EntityLayer): where an entity sits
// on the canvas and how it is turned, sized and mirrored.
package team.uptech.motionviews.model;

public class EntityLayer {

    /** Centre, as a fraction of the canvas width and height. */
    public float x = 0.5f;
    public float y = 0.5f;
    /** Size as a part of the entity's size fitted to the canvas; a new entity starts at half of it. */
    public float scale = 0.5f;
    /** Degrees, clockwise. */
    public float rotation;
    public boolean flipped;
}
