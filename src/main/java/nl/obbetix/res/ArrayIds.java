package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class ArrayIds {
}
