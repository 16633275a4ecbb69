// Stand-in for Minecraft's Level (not the game's code): an in-memory world from y = -64 to 319. It stores
// block states (air where nothing is set), answers both heightmaps from them, creates a block's entity when a
// BaseEntityBlock is set, holds living entities, and counts the particles and sounds it is asked to show.
// A client view shares the blocks, entities and game time of the level it was made from.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class Level implements WorldGenLevel {
    public static final int Y_MIN = -64, Y_MAX = 319;

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    private final Monde monde;
    private final DamageSources degats = new DamageSources();
    /** Particles and sounds shown through this level, counted by name. */
    public final Map<String, Integer> particules = new TreeMap<>(), sons = new TreeMap<>();

    private static final class Monde {
        final Map<Long, BlockState[]> colonnes = new HashMap<>();
        final Map<Long, BlockEntity> entitesBloc = new HashMap<>();
        final List<LivingEntity> entites = new ArrayList<>();
        long temps;
        long changements;
    }

    public Level() {
        this(false, new Monde());
    }

    private Level(boolean client, Monde monde) {
        this.f_46443_ = client;
        // Seeded with a fixed 0, or 1 for a client view, so every run draws the same numbers; the
        // game seeds each level's random itself.
        this.f_46441_ = RandomSource.m_216335_(client ? 1 : 0);
        this.monde = monde;
    }

    public Level vueClient() {
        return new Level(true, monde);
    }

    private static long cle(int x, int z) {
        return (long) x << 32 ^ (z & 0xFFFFFFFFL);
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState[] c = monde.colonnes.get(cle(pos.m_123341_(), pos.m_123343_()));
        int y = pos.m_123342_();
        // A y outside -64 to 319 gives the same air as an unset block, where the game gives void
        // air.
        BlockState b = c == null || y < Y_MIN || y > Y_MAX ? null : c[y - Y_MIN];
        return b == null ? Blocks.f_50016_.m_49966_() : b;
    }

    /**
     * The flags are ignored here: no neighbour or client updates are made, unlike the game.
     */
    public boolean m_7731_(BlockPos pos, BlockState etat, int drapeaux) {
        int y = pos.m_123342_();
        if (y < Y_MIN || y > Y_MAX) return false;
        long c = cle(pos.m_123341_(), pos.m_123343_());
        BlockState[] colonne = monde.colonnes.computeIfAbsent(c, k -> new BlockState[Y_MAX - Y_MIN + 1]);
        BlockState avant = colonne[y - Y_MIN] == null ? Blocks.f_50016_.m_49966_() : colonne[y - Y_MIN];
        colonne[y - Y_MIN] = etat;
        if (!avant.equals(etat)) monde.changements++;
        if (avant.m_60734_() != etat.m_60734_()) {
            BlockPos p = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
            if (etat.m_60734_() instanceof BaseEntityBlock b) monde.entitesBloc.put(p.m_121878_(), b.m_142194_(p, etat));
            else monde.entitesBloc.remove(p.m_121878_());
        }
        return true;
    }

    public int m_6924_(Heightmap.Types type, int x, int z) {
        BlockState[] c = monde.colonnes.get(cle(x, z));
        for (int y = Y_MAX; c != null && y >= Y_MIN; y--) {
            BlockState b = c[y - Y_MIN];
            if (b == null || b.m_60795_()) continue;
            // Every type but WORLD_SURFACE_WG is answered as the first non-air block holding no
            // fluid; the game tests each type its own way.
            if (type == Heightmap.Types.WORLD_SURFACE_WG || b.m_60819_().m_76178_()) return y + 1;
        }
        return Y_MIN;
    }

    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return monde.entitesBloc.get(pos.m_121878_());
    }

    /** Block changes made through any view so far. */
    public long changements() {
        return monde.changements;
    }

    public long m_46467_() {
        return monde.temps;
    }

    public void avancer() {
        monde.temps++;
    }

    public void ajouter(LivingEntity entite) {
        monde.entites.add(entite);
    }

    public <T extends LivingEntity> List<T> m_45976_(Class<T> classe, AABB zone) {
        List<T> l = new ArrayList<>();
        for (LivingEntity e : monde.entites) if (classe.isInstance(e) && e.m_20191_().m_82381_(zone)) l.add(classe.cast(e));
        return l;
    }

    public DamageSources m_269111_() {
        return degats;
    }

    /**
     * Shows nothing and ignores force; it only counts the particle's name.
     */
    public void m_6485_(ParticleOptions p, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        particules.merge(p.nom(), 1, Integer::sum);
    }

    public void m_7106_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {
        particules.merge(p.nom(), 1, Integer::sum);
    }

    public void m_7785_(double x, double y, double z, SoundEvent son, SoundSource source, float volume, float hauteur,
            boolean retard) {
        sons.merge(son.nom(), 1, Integer::sum);
    }
}
