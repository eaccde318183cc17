// Stand-in for Play Core's ReviewInfo: what the review service answers.
package review;

public abstract class ReviewData {
}
