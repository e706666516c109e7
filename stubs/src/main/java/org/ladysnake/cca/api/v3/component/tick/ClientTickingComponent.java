// Stand-in for Cardinal Components API's ClientTickingComponent.
package org.ladysnake.cca.api.v3.component.tick;

import org.ladysnake.cca.api.v3.component.Component;

public interface ClientTickingComponent extends Component {
    void clientTick();
}
