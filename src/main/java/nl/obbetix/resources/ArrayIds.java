package nl.obbetix.resources;

import nl.obbetix.takeda.R;

public final class ArrayIds {
}
