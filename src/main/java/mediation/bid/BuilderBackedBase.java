/*
 * Abstract base that only passes its Builder to BuilderBase's constructor.
 */
package mediation.bid;

import androidx.annotation.NonNull;

public abstract class BuilderBackedBase extends BuilderBase {
    public BuilderBackedBase(@NonNull Builder builder) {
        super(builder);
    }
}
